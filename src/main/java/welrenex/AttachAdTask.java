/*
 * Wraps an interstitial ad's attach step in a Runnable so it can run later. Running it passes the
 * stored activity to the ad's onAttached.
 */
package welrenex;

import android.app.Activity;

import com.welrenex.android.WelreNexInterstitialAd;
import com.welrenex.android.WelreNexInterstitialAdManager;

public class AttachAdTask implements Runnable {
	final WelreNexInterstitialAdManager manager;
	final WelreNexInterstitialAd ad;
	final Activity activity;
	
	public AttachAdTask(WelreNexInterstitialAdManager manager, WelreNexInterstitialAd ad, Activity activity) {
		this.manager = manager;
		this.ad = ad;
		this.activity = activity;
	}

	@Override
	public void run() {
		ad.onAttached(activity);
	}
}
