// Stand-in for the outside Supersonic mediation SDK: only what this project calls.
package com.supersonic.mediationsdk.sdk;

import com.supersonic.mediationsdk.logger.SupersonicError;

/**
 * Interstitial events of {@link Supersonic}, all delivered on the main looper.
 */
public interface InterstitialListener {
	void onInterstitialInitSuccess();

	void onInterstitialInitFailed(SupersonicError error);

	void onInterstitialReady();

	void onInterstitialLoadFailed(SupersonicError error);

	void onInterstitialShowSuccess();

	void onInterstitialShowFailed(SupersonicError error);

	void onInterstitialClick();

	void onInterstitialClose();

	void onInterstitialOpen();
}
