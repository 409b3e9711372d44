/*
 * Runnable that, when run, calls onAttached on the stored interstitial ad, passing the value
 * WelreNexInterstitialAdManager.b returns for the stored manager.
 */
package welrenex;

import com.welrenex.android.WelreNexInterstitialAd;
import com.welrenex.android.WelreNexInterstitialAdManager;

public class AdAttachTask implements Runnable {
	
	final WelreNexInterstitialAdManager manager;
	final WelreNexInterstitialAd ad;
	
	public AdAttachTask(WelreNexInterstitialAdManager adManager, WelreNexInterstitialAd interstitialAd) {
		manager = adManager;
		ad = interstitialAd;
	}

	@Override
	public void run() {
		ad.onAttached(WelreNexInterstitialAdManager.b(manager));
	}

}
