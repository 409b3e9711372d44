// Stand-in for the outside Supersonic mediation SDK: only what this project calls.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.content.Context;

import com.supersonic.mediationsdk.logger.LogListener;

/**
 * The mediation SDK, reached through {@link SupersonicFactory#getInstance()}.
 */
public interface Supersonic {
	void onResume(Activity activity);

	void onPause(Activity activity);

	void setLogListener(LogListener listener);

	String getAdvertiserId(Context context);

	void initInterstitial(Activity activity, String appKey, String userId);

	void setInterstitialListener(InterstitialListener listener);

	void loadInterstitial();

	boolean isInterstitialReady();

	void showInterstitial();

	void setRewardedVideoListener(RewardedVideoListener listener);

	void initRewardedVideo(Activity activity, String appKey, String userId);

	boolean isRewardedVideoAvailable();

	void showRewardedVideo();
}
