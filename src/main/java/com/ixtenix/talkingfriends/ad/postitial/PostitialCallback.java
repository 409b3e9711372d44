/*
 * Host hooks for O7Postitial, which checks canShowPostitial before showing a page and reports each
 * retrieval and display.
 */
package com.ixtenix.talkingfriends.ad.postitial;

import com.ixtenix.talkingfriends.ad.BaseAdManager;

/**
 * What O7Postitial asks of the host.
 */
public interface PostitialCallback {
	boolean canShowPostitial();

	void postitialShown();

	/**
	 * Called on the main thread, after the retrieved page is stored.
	 */
	void postitialRetrieved();

	void addOnBackPressedListener(BaseAdManager.OnBackPressedListener onBackPressedListener);

	void removeOnBackPressedListener(BaseAdManager.OnBackPressedListener onBackPressedListener);
}
