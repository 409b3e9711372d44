package com.ixtenix.talkingfriends.gui;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixtenix.talkingfriends.ad.AdManager;
import com.ixtenix.talkingfriends.ad.BaseAdManager;
import com.ixtenix.talkingfriends.ad.Interstitial;
import com.ixtenix.talkingfriends.clips.ClipManager;
import com.ixtenix.unity.R;
import com.ixtenix.unity.UnityApplication;
import com.ixtenix.unity.UnityHelper;
import com.ixtenix.unity.ads.UnityAdManagerCallback;

/**
 * Developer tools of the ad stack: flags kept in the settings screen's preferences (honoured in
 * debug mode only) and floating debug buttons.
 */
public final class AdsDebugUiUtils {

	public enum GameType {
		UNITY
	}

	/**
	 * The kinds of ad providers that the settings screen lists.
	 */
	public enum ProvidersList {
		BANNERS, INTERSTITIALS, REWARDED_INTERSTITIALS, VAST, OFFERS
	}

	private AdsDebugUiUtils() {
	}

	/**
	 * Adds to the category one row per kind that has providers, listing them. VAST and offer
	 * providers are not part of this game.
	 */
	public static void setupProviderPreferenceList(PreferenceActivity activity, GameType gameType, String categoryKey,
			ProvidersList... lists) {
		PreferenceCategory category = (PreferenceCategory) activity.findPreference(categoryKey);
		for (ProvidersList list : lists) {
			String[] providers;
			switch (list) {
				case BANNERS:
					providers = AdManager.availableProviders;
					break;
				case INTERSTITIALS:
					providers = Interstitial.getAvailableProviders();
					break;
				case REWARDED_INTERSTITIALS:
					providers = ClipManager.getAvailableProviders();
					break;
				default:
					providers = new String[0];
					break;
			}
			if (providers.length == 0) {
				continue;
			}
			Preference row = new Preference(activity);
			row.setKey("providers_" + list.name());
			row.setTitle(list.name());
			row.setSummary(TextUtils.join(", ", providers));
			category.addPreference(row);
		}
	}

	/**
	 * The "ignoreAdsTimeouts" flag of the running game.
	 */
	public static boolean isIgnoreAdsTimeoutsEnabled() {
		UnityHelper activity = UnityApplication.nativeActivity;
		return activity != null && UnityAdManagerCallback.isInDebugMode(activity)
				&& activity.getPreferences().getBoolean("ignoreAdsTimeouts", false);
	}

	/**
	 * The "disableHardCodedAdIds" flag: the ids come from the grid only.
	 */
	public static boolean isDisableHardCodedAdIdsEnabled(BaseAdManager.AdManagerCallback callback) {
		return callback.isInDebugMode() && callback.getPreferences().getBoolean("disableHardCodedAdIds", false);
	}

	/**
	 * Adds the three buttons (interstitial, settings, video) over the game once; later calls keep
	 * the ones there. Runs on the UI thread.
	 */
	public static void showDebugBtns(View.OnClickListener interstitial, View.OnClickListener settings,
			View.OnClickListener video, BaseAdManager.AdManagerCallback callback) {
		Activity activity = callback.getActivity();
		if (activity.findViewById(R.id.debugButtons) != null) {
			return;
		}
		LinearLayout buttons = new LinearLayout(activity);
		buttons.setId(R.id.debugButtons);
		buttons.addView(button(activity, R.string.debug_interstitial, interstitial));
		buttons.addView(button(activity, R.string.debug_settings, settings));
		buttons.addView(button(activity, R.string.debug_video, video));
		activity.addContentView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
	}

	private static Button button(Activity activity, int label, View.OnClickListener listener) {
		Button button = new Button(activity);
		button.setText(label);
		button.setOnClickListener(listener);
		return button;
	}
}
