package com.ixtenix.talkingfriends.gui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixtenix.talkingfriends.ad.BaseAdManager;
import com.ixtenix.unity.R;
import com.ixtenix.unity.UnityApplication;
import com.ixtenix.unity.ads.UnityAdManagerCallback;

/**
 * Developer tools of the ad stack: flags kept in the settings screen's preferences (honoured in
 * debug mode only) and floating debug buttons.
 */
public final class AdsDebugUiUtils {

	private AdsDebugUiUtils() {
	}

	/**
	 * The "ignoreAdsTimeouts" flag of the running game.
	 */
	public static boolean isIgnoreAdsTimeoutsEnabled() {
		Activity activity = UnityApplication.nativeActivity;
		return activity != null && UnityAdManagerCallback.isInDebugMode(activity)
				&& activity.getSharedPreferences(UnityAdManagerCallback.getPreferencesName(activity), Context.MODE_PRIVATE)
						.getBoolean("ignoreAdsTimeouts", false);
	}

	/**
	 * The "disableHardCodedAdIds" flag: the ids come from the grid only.
	 */
	public static boolean isDisableHardCodedAdIdsEnabled(BaseAdManager.AdManagerCallback callback) {
		return callback.isInDebugMode()
				&& callback.getActivity().getSharedPreferences(callback.getPreferencesName(), Context.MODE_PRIVATE)
						.getBoolean("disableHardCodedAdIds", false);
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
