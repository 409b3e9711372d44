// Stand-in for the outside Smaato SOMA SDK: only what this project calls.
package com.smaato.soma.video;

/**
 * Events of a {@link RewardedVideo}, all delivered on the main looper.
 */
public interface RewardedVideoListener {
	void onRewardedVideoStarted();

	void onFirstQuartileCompleted();

	void onSecondQuartileCompleted();

	void onThirdQuartileCompleted();

	void onRewardedVideoCompleted();

	void onReadyToShow();

	void onWillShow();

	void onWillOpenLandingPage();

	void onWillClose();

	void onFailedToLoadAd();
}
