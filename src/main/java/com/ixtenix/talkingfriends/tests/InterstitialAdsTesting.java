/*
 * Shows testers each interstitial load: every call bumps a per-instance count, then logs and
 * toasts it together with the interstitial's last-shown value.
 */
package com.ixtenix.talkingfriends.tests;

import android.app.Activity;
import android.widget.Toast;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.ad.Interstitial;

/**
 * Testers' aid in non-RC builds: says which interstitials are loaded.
 */
public class InterstitialAdsTesting {

	private static final String TAG = "InterstitialAdsTesting";

	private final Activity activity;
	private final Interstitial interstitial;
	/**
	 * Starts at zero for each new instance, so the first toast reads "(1)"; the count lives only
	 * in memory.
	 */
	private int loaded;

	public InterstitialAdsTesting(Activity activity, Interstitial interstitial) {
		this.activity = activity;
		this.interstitial = interstitial;
	}

	/**
	 * Runs on the UI thread.
	 */
	public void onInterstitialLoaded() {
		loaded++;
		String text = "Interstitial loaded (" + loaded + "), last shown at " + interstitial.getLastAdShown();
		Logger.debug(TAG, text);
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
