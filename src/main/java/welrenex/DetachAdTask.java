/*
 * Defers an interstitial ad's detach step into a Runnable. Running it calls the ad's onDetached,
 * the counterpart of AttachAdTask's onAttached.
 */
package welrenex;

import com.welrenex.android.WelreNexInterstitialAd;
import com.welrenex.android.WelreNexInterstitialAdManager;

public class DetachAdTask implements Runnable {
	final WelreNexInterstitialAdManager manager;
	final WelreNexInterstitialAd ad;

	public DetachAdTask(WelreNexInterstitialAdManager manager, WelreNexInterstitialAd ad) {
		this.manager = manager;
		this.ad = ad;
	}

	@Override
	public void run() {
		ad.onDetached();
	}
}
