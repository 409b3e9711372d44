// Stand-in for the outside Smaato SOMA SDK: only what this project calls.
package com.smaato.soma.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One rewarded video ad space. Every answer reaches the listener on the main looper. A load
 * without a positive publisher id and ad space id fails (onFailedToLoadAd); otherwise it is ready
 * (onReadyToShow). A show of a ready video reports will-show, started, the three quartiles,
 * completed, then will-close, and uses the video up; a show with nothing ready does nothing.
 */
public class RewardedVideo {

	/** Where the ads come from. */
	public static class AdSettings {
		private volatile long publisherId;
		private volatile long adspaceId;

		public void setPublisherId(long publisherId) {
			this.publisherId = publisherId;
		}

		public void setAdspaceId(long adspaceId) {
			this.adspaceId = adspaceId;
		}
	}

	/** Who watches: a COPPA request asks for child-directed ads; the stand-in has only one video. */
	public static class UserSettings {
		public void setCOPPA(boolean coppa) {
		}
	}

	private final AdSettings adSettings = new AdSettings();
	private final UserSettings userSettings = new UserSettings();
	private volatile RewardedVideoListener listener;
	private volatile boolean ready;

	public RewardedVideo(Context context) {
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public UserSettings getUserSettings() {
		return userSettings;
	}

	/** Seconds the end card stays up; the stand-in has no end card and closes at once. */
	public void setAutoCloseDuration(int seconds) {
	}

	public void setRewardedVideoListener(RewardedVideoListener listener) {
		this.listener = listener;
	}

	public void asyncLoadNewBanner() {
		final boolean ok = adSettings.publisherId > 0 && adSettings.adspaceId > 0;
		post(() -> {
			ready = ok;
			RewardedVideoListener l = listener;
			if (l == null) return;
			if (ok) l.onReadyToShow();
			else l.onFailedToLoadAd();
		});
	}

	public void show() {
		if (!ready) {
			return;
		}
		ready = false;
		post(() -> {
			RewardedVideoListener l = listener;
			if (l == null) return;
			l.onWillShow();
			l.onRewardedVideoStarted();
			l.onFirstQuartileCompleted();
			l.onSecondQuartileCompleted();
			l.onThirdQuartileCompleted();
			l.onRewardedVideoCompleted();
			l.onWillClose();
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
