/*
 * Forwards every AdEventsListener callback through WelreNexInterstitialAdManager.a for the stored
 * manager. Only the load-failure callback does extra work: it detaches the manager before
 * forwarding.
 */
package welrenex;

import com.welrenex.android.AdEventsListener;
import com.welrenex.android.WelreNexInterstitialAdManager;

public class InterstitialAdEventsRelay implements AdEventsListener {
	
	final WelreNexInterstitialAdManager manager;
	
	public InterstitialAdEventsRelay(WelreNexInterstitialAdManager adManager) {
		manager = adManager;
	}

	@Override
	public void adLoaded() {
		WelreNexInterstitialAdManager.a(manager).adLoaded();
	}

	@Override
	public void adImpression() {
		WelreNexInterstitialAdManager.a(manager).adImpression();
	}

	/**
	 * The detach and the a(manager, null) call run while holding the manager's monitor, so code
	 * that synchronizes on the manager sees both steps together. The failure is forwarded
	 * afterwards, outside the lock.
	 */
	@Override
	public void adFailedToLoad() {
		synchronized (manager) {
			manager.onDetached();
			WelreNexInterstitialAdManager.a(manager, null);
		}
		WelreNexInterstitialAdManager.a(manager).adFailedToLoad();
	}

	@Override
	public void videoStarted() {
		WelreNexInterstitialAdManager.a(manager).videoStarted();
	}

	@Override
	public void videoCompleted(boolean completed) {
		WelreNexInterstitialAdManager.a(manager).videoCompleted(completed);
	}

	@Override
	public void adDismissed() {
		WelreNexInterstitialAdManager.a(manager).adDismissed();
	}

}
