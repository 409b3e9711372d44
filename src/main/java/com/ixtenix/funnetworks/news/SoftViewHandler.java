package com.ixtenix.funnetworks.news;

import android.app.Activity;
import android.view.ViewGroup;

import com.ixtenix.funnetworks.o7interstitial.O7InterstitialManager;
import com.ixtenix.unity.R;

/**
 * Opens the soft views (full-screen native views over the game) in R.id.softViewPlaceholder.
 * Tag -7 is the O7 interstitial.
 */
public class SoftViewHandler {

	private final Activity activity;
	private final O7InterstitialManager interstitialManager;

	public SoftViewHandler(Activity activity) {
		this.activity = activity;
		interstitialManager = new O7InterstitialManager(activity);
	}

	public O7InterstitialManager getInterstitialManager() {
		return interstitialManager;
	}

	/**
	 * Returns the opened view, or null when there is nothing to open for the tag.
	 */
	public Object checkAndOpenSoftView(int viewTag) {
		if (viewTag == -7) {
			return interstitialManager.open((ViewGroup) activity.findViewById(R.id.softViewPlaceholder));
		}
		return null;
	}
}
