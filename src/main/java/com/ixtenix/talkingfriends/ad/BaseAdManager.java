package com.ixtenix.talkingfriends.ad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ixtenix.talkingfriends.W3iSessionManager;
import com.ixtenix.talkingfriends.clips.ClipProvider;
import com.ixtenix.talkingfriends.offers.OfferProvider;

import java.util.Set;

/**
 * Base of the banner manager. Holds the callback of the latest manager, through which the ad
 * providers reach the host activity.
 */
public abstract class BaseAdManager {

	protected static AdManagerCallback adManagerCallback;

	public static AdManagerCallback getAdManagerCallback() {
		return adManagerCallback;
	}

	/**
	 * What the ad stack asks of the host (the game activity and Unity).
	 */
	public interface AdManagerCallback {
		Activity getActivity();

		boolean isInDebugMode();

		boolean shouldStartAdsImmediately();

		void softResume();

		void softPause();

		boolean isAppSoftPaused();

		void removeOtherViews();

		void houseAdClicked();

		void incMenuDisabled();

		void decMenuDisabled();

		String getAppName();

		void logEvent(String analyticsId, Object... params);

		void setOnBackPressedListener(OnBackPressedListener onBackPressedListener);

		void addOnBackPressedListener(OnBackPressedListener onBackPressedListener);

		void removeOnBackPressedListener(OnBackPressedListener onBackPressedListener);

		boolean canShowInterstitial();

		boolean isRecording();

		void interstitialShown();

		void interstitialLoaded();

		void stopDrawing();

		void startDrawing();

		void setupBackground(boolean drawWrapper);

		boolean canShowPremium();

		boolean isFloater(Set<String> keywords);

		boolean positionInKeywords(String position, Set<String> keywords);

		void premiumShown();

		int getFloaterID();

		int getPremiumID();

		void interstitialWasNotShown();

		void interstitialWasClosed();

		int getExchangeRate(String material);

		void gotClipPoints(ClipProvider clipProvider, int points);

		void clipLoaded();

		String getSharedPreferencesName();

		String getPreferencesName();

		void gotPoints(OfferProvider offerProvider, int points);

		String getUserAgent();

		boolean wardrobeItemExists(String code);

		void forceGridCheck();

		W3iSessionManager getW3iSessionManager();

		AdManager getAdManager();

		void addOnWindowFocusChangedListener(OnWindowFocusChangedListener onWindowFocusChangeListener);

		void removeOnWindowFocusChangedListener(OnWindowFocusChangedListener onWindowFocusChangeListener);

		void addStartActivityIntercept(StartActivityIntercept startActivityIntercept);

		void removeStartActivityIntercept(StartActivityIntercept startActivityIntercept);

		void addFindContentIntercept(FindContentIntercept findContentIntercept);

		void removeFindContentIntercept(FindContentIntercept findContentIntercept);

		void gotMiscPoints(String event, int points);

		void logFirebaseEvent(String event, Bundle params);

		Interstitial getInterstitial();

		SharedPreferences getPreferences();

		boolean useOffers();
	}

	/**
	 * Returns true when it consumed the back press.
	 */
	public interface OnBackPressedListener {
		boolean onBackPressed();
	}

	public interface OnWindowFocusChangedListener {
	}

	public interface StartActivityIntercept {
	}

	public interface FindContentIntercept {
	}

	/**
	 * A provider's settings from the grid. The grid names each provider in its list with the
	 * fields of the provider's GridParams beside the name; gson fills the public fields, so a
	 * field the grid leaves out keeps its default and an explicit null clears it.
	 */
	public static abstract class GridParams {

		protected abstract String getParams();

		/**
		 * A new instance of the same class as defaults, filled from the grid's entry.
		 */
		@SuppressWarnings("unchecked")
		public static <G extends GridParams> G fromGrid(JsonElement entry, G defaults) {
			return (G) new Gson().fromJson(entry, defaults.getClass());
		}

		@Override
		public String toString() {
			return getClass().getSimpleName() + "[" + getParams() + "]";
		}
	}
}
