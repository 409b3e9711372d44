// Stand-in for the outside MoPub SDK: only what this project calls.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * One full-screen ad unit. Every answer reaches the listener on the main looper. A load with a
 * null or empty unit id fails with {@link MoPubErrorCode#MISSING_AD_UNIT_ID}; any other id loads.
 * A show of a loaded ad reports shown, then dismissed, and uses the ad up.
 */
public class MoPubInterstitial {

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private final String adUnitId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile InterstitialAdListener listener;
	private volatile boolean ready;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/** Targeting keywords ("key:value" pairs joined by commas); the stand-in fills every request alike. */
	public void setKeywords(String keywords) {
	}

	public void load() {
		final boolean missingId = adUnitId == null || adUnitId.isEmpty();
		handler.post(() -> {
			InterstitialAdListener l = listener;
			if (missingId) {
				if (l != null) l.onInterstitialFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
				return;
			}
			ready = true;
			if (l != null) l.onInterstitialLoaded(this);
		});
	}

	public boolean isReady() {
		return ready;
	}

	/** Returns false when no ad is loaded; else the ad is shown once and then dismissed. */
	public boolean show() {
		if (!ready) {
			return false;
		}
		ready = false;
		handler.post(() -> {
			InterstitialAdListener l = listener;
			if (l == null) return;
			l.onInterstitialShown(this);
			l.onInterstitialDismissed(this);
		});
		return true;
	}

	/** Drops the ad and stops every pending answer. */
	public void destroy() {
		listener = null;
		ready = false;
		handler.removeCallbacksAndMessages(null);
	}
}
