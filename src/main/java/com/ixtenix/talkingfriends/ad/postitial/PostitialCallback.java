package com.ixtenix.talkingfriends.ad.postitial;

/**
 * What O7Postitial asks of the host.
 */
public interface PostitialCallback {
	boolean canShowPostitial();

	void postitialShown();

	void postitialRetrieved();
}
