// Stand-in for the outside MoPub SDK: only what this project calls.
package com.mopub.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Rewarded videos by ad unit id. Every answer reaches the listener on the main looper: a load
 * with a null or empty id fails with {@link MoPubErrorCode#MISSING_AD_UNIT_ID}, any other id
 * loads; a show of a loaded id reports started, completed (successful reward), then closed, and
 * uses the video up.
 */
public final class MoPub {

	private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<String>());
	private static volatile MoPubRewardedVideoListener listener;

	private MoPub() {
	}

	public static void initializeRewardedVideo(Activity activity) {
	}

	public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
		listener = rewardedVideoListener;
	}

	public static void loadRewardedVideo(final String adUnitId) {
		post(() -> {
			MoPubRewardedVideoListener l = listener;
			if (adUnitId == null || adUnitId.isEmpty()) {
				if (l != null) l.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
				return;
			}
			loaded.add(adUnitId);
			if (l != null) l.onRewardedVideoLoadSuccess(adUnitId);
		});
	}

	public static boolean hasRewardedVideo(String adUnitId) {
		return loaded.contains(adUnitId);
	}

	/** Does nothing unless a video for the id is loaded. */
	public static void showRewardedVideo(final String adUnitId) {
		if (!loaded.remove(adUnitId)) {
			return;
		}
		post(() -> {
			MoPubRewardedVideoListener l = listener;
			if (l == null) return;
			l.onRewardedVideoStarted(adUnitId);
			l.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward(true));
			l.onRewardedVideoClosed(adUnitId);
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
