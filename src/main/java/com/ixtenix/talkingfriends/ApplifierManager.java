/*
 * Initializes Unity Ads once with a single dispatching listener and passes each ad event to one of
 * two replaceable listeners, chosen by placement id. Events for the rewarded-video placement go to
 * the clip listener and those for every other placement go to the interstitial listener. Both
 * start as do-nothing listeners until the setters replace them. An SDK error only logs and clears
 * the init flag, so a later init call can initialize again.
 */
package com.ixtenix.talkingfriends;

import android.text.TextUtils;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.ad.BaseAdManager;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class ApplifierManager {
	private static final String TAG = "ApplifierManager";
	
	private static String appId;
	/**
	 * Guards init: it stays true after a successful call and is cleared only by the error
	 * callback.
	 */
	private static boolean init = false;
	
	/**
	 * Registered with the SDK once; it reads interstitialListener and clipListener at each event,
	 * so listeners set after init still receive later events.
	 */
	private static final IUnityAdsListener applifierListener = new IUnityAdsListener() {

		@Override
		public void onUnityAdsReady(String placementId) {
			if (isRewardedVideo(placementId)) {
				clipListener.onUnityAdsReady(placementId);
			} else {
				interstitialListener.onUnityAdsReady(placementId);
			}
		}

		@Override
		public void onUnityAdsStart(String placementId) {
			if (isRewardedVideo(placementId)) {
				clipListener.onUnityAdsStart(placementId);
			} else {
				interstitialListener.onUnityAdsStart(placementId);
			}
		}

		@Override
		public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
			if (isRewardedVideo(placementId)) {
				clipListener.onUnityAdsFinish(placementId, result);
			} else {
				interstitialListener.onUnityAdsFinish(placementId, result);
			}
		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError error, String msg) {
			Logger.error(TAG, "Error: " + error + " msg: " + msg);
			// Clearing the flag lets the next init call run UnityAds.initialize again; errors are
			// not forwarded to either listener.
			init = false;
		}

		public boolean isRewardedVideo(String placementId) {
			// Exact, case-sensitive match on the placement id.
			return placementId.equals("rewardedVideoZone");
		}
	};
	
	private static IUnityAdsListener interstitialListener = new IUnityAdsListener() {

		@Override
    public void onUnityAdsReady(String placementId) {

    }

		@Override
    public void onUnityAdsStart(String placementId) {

    }

		@Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

    }

		@Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

    }
	};
	
	private static IUnityAdsListener clipListener = new IUnityAdsListener() {

		@Override
    public void onUnityAdsReady(String placementId) {

    }

		@Override
    public void onUnityAdsStart(String placementId) {

    }

		@Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

    }

		@Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

    }
	};
	
	/**
	 * Does nothing when already initialized or when applifierId is null or empty; in the empty
	 * case init stays false, so a later call with a real id can still proceed. Synchronized so two
	 * concurrent callers cannot both initialize.
	 */
	public synchronized static void init(BaseAdManager.AdManagerCallback adManagerCallback, String applifierId) {
		if (!init && !TextUtils.isEmpty(applifierId)) {
			appId = applifierId;
				
			UnityAds.initialize(adManagerCallback.getActivity(), appId, applifierListener, adManagerCallback.getAdManager().runAdsInTestMode());
			init = true;
		}
	}
	
	public synchronized static void setInterstitialListener(IUnityAdsListener listener) {
		interstitialListener = listener;
	}
	
	public synchronized static void setClipListener(IUnityAdsListener listener) {
		clipListener = listener;
	}
	
	public static String getId() {
		return appId;
	}
	
}
