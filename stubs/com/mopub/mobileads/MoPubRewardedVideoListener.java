// Stand-in for the outside MoPub SDK: only what this project calls.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Set;

/**
 * Rewarded video events of {@link com.mopub.common.MoPub}, all delivered on the main looper.
 */
public interface MoPubRewardedVideoListener {

	void onRewardedVideoLoadSuccess(String adUnitId);

	void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode);

	void onRewardedVideoStarted(String adUnitId);

	void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode);

	void onRewardedVideoClosed(String adUnitId);

	void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward);
}
