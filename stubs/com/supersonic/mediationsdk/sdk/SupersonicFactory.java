// Stand-in for the outside Supersonic mediation SDK: only what this project calls.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.model.Placement;

/**
 * Gives the one process-wide {@link Supersonic}. Every answer reaches the listener set at the
 * time it is delivered, on the main looper. An init with a null or empty app key fails (code 508),
 * and so do later loads; an init with a key succeeds, and loads then fill. A shown interstitial
 * reports open, show success, close. A shown rewarded video reports opened, start, end, rewarded
 * (reward "Coins" x 1, the stand-in's default placement), closed; the next video is then available
 * again. A show with nothing ready fails with code 509 (no ad to show).
 */
public class SupersonicFactory {

	private static final Supersonic instance = new Agent();

	public static Supersonic getInstance() {
		return instance;
	}

	private static final class Agent implements Supersonic {

		private volatile LogListener logListener;
		private volatile InterstitialListener interstitialListener;
		private volatile RewardedVideoListener rewardedVideoListener;
		private volatile boolean interstitialInitialized;
		private volatile boolean interstitialReady;
		private volatile boolean videoAvailable;

		@Override
		public void onResume(Activity activity) {
			log("onResume");
		}

		@Override
		public void onPause(Activity activity) {
			log("onPause");
		}

		@Override
		public void setLogListener(LogListener listener) {
			logListener = listener;
		}

		/** The device's Android id; no advertising-id service is reached here. */
		@Override
		public String getAdvertiserId(Context context) {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		@Override
		public void initInterstitial(Activity activity, String appKey, String userId) {
			log("initInterstitial appKey=" + appKey + " userId=" + userId);
			final boolean ok = appKey != null && !appKey.isEmpty();
			interstitialInitialized = ok;
			post(() -> {
				InterstitialListener l = interstitialListener;
				if (l == null) return;
				if (ok) l.onInterstitialInitSuccess();
				else l.onInterstitialInitFailed(new SupersonicError(508, "init failed: app key missing"));
			});
		}

		@Override
		public void setInterstitialListener(InterstitialListener listener) {
			interstitialListener = listener;
		}

		@Override
		public void loadInterstitial() {
			log("loadInterstitial");
			post(() -> {
				InterstitialListener l = interstitialListener;
				if (!interstitialInitialized) {
					if (l != null) l.onInterstitialLoadFailed(new SupersonicError(508, "not initialized"));
					return;
				}
				interstitialReady = true;
				if (l != null) l.onInterstitialReady();
			});
		}

		@Override
		public boolean isInterstitialReady() {
			return interstitialReady;
		}

		@Override
		public void showInterstitial() {
			log("showInterstitial");
			final boolean ready = interstitialReady;
			interstitialReady = false;
			post(() -> {
				InterstitialListener l = interstitialListener;
				if (l == null) return;
				if (!ready) {
					l.onInterstitialShowFailed(new SupersonicError(509, "no ad to show"));
					return;
				}
				l.onInterstitialOpen();
				l.onInterstitialShowSuccess();
				l.onInterstitialClose();
			});
		}

		@Override
		public void setRewardedVideoListener(RewardedVideoListener listener) {
			rewardedVideoListener = listener;
		}

		@Override
		public void initRewardedVideo(Activity activity, String appKey, String userId) {
			log("initRewardedVideo appKey=" + appKey + " userId=" + userId);
			final boolean ok = appKey != null && !appKey.isEmpty();
			post(() -> {
				RewardedVideoListener l = rewardedVideoListener;
				if (!ok) {
					if (l != null) l.onRewardedVideoInitFail(new SupersonicError(508, "init failed: app key missing"));
					return;
				}
				if (l != null) l.onRewardedVideoInitSuccess();
				setVideoAvailable(true);
			});
		}

		@Override
		public boolean isRewardedVideoAvailable() {
			return videoAvailable;
		}

		@Override
		public void showRewardedVideo() {
			log("showRewardedVideo");
			final boolean available = videoAvailable;
			videoAvailable = false;
			post(() -> {
				RewardedVideoListener l = rewardedVideoListener;
				if (!available) {
					if (l != null) l.onRewardedVideoShowFail(new SupersonicError(509, "no ad to show"));
					return;
				}
				if (l != null) {
					l.onRewardedVideoAdOpened();
					l.onVideoAvailabilityChanged(false);
					l.onVideoStart();
					l.onVideoEnd();
					l.onRewardedVideoAdRewarded(new Placement("Coins", 1));
					l.onRewardedVideoAdClosed();
				}
				setVideoAvailable(true);
			});
		}

		/** Runs on the main looper: changes availability and tells the listener. */
		private void setVideoAvailable(boolean available) {
			videoAvailable = available;
			RewardedVideoListener l = rewardedVideoListener;
			if (l != null) l.onVideoAvailabilityChanged(available);
		}

		private void log(String message) {
			LogListener l = logListener;
			if (l != null) l.onLog(SupersonicLogger.SupersonicTag.API, message, 1);
		}

		private static void post(Runnable r) {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
