package com.ixtenix.talkingfriends.ad;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenix.funnetworks.tracker.EventTracker;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.unity.R;

import java.util.Calendar;

/**
 * The banner manager. A banner is loaded into the inactive one of the two banner slots, then the
 * slots swap, so the old banner stays up until the new one is in place. This build has one banner
 * provider, the house banner, whose click reaches AdManagerCallback.houseAdClicked. The banner
 * carries a label above it; its height is reported to the label listener when it changes.
 */
public class AdManager extends BaseAdManager {

	private static final String TAG = "AdManager";
	private static final int BANNER_HEIGHT_DP = 50;
	private static final int LABEL_HEIGHT_DP = 12;

	public static String[] availableProviders = {"house"};
	private static boolean adTrackingDisabled;

	private ViewGroup activeAd;
	private ViewGroup inactiveAd;
	private AdInterfaces.AdLabelListener adLabelListener;
	private String marketSpecificGridString;
	private boolean paused = true;
	private boolean shown;
	private int labelHeight;

	/**
	 * The two slot ids name FrameLayouts inside the ad layout of the callback's activity.
	 */
	public AdManager(AdManagerCallback adManagerCallback, int activeAdViewId, int inactiveAdViewId) {
		BaseAdManager.adManagerCallback = adManagerCallback;
		Activity activity = adManagerCallback.getActivity();
		activeAd = (ViewGroup) activity.findViewById(activeAdViewId);
		inactiveAd = (ViewGroup) activity.findViewById(inactiveAdViewId);
	}

	public static void setAdTrackingDisabled(boolean disabled) {
		adTrackingDisabled = disabled;
	}

	/**
	 * The user's advertising info. This build has no advertising-id service, so the id is null
	 * (the providers fall back to the app's own user id); the user's opt-out limits tracking.
	 */
	public static O7AdInfo getAdInfo(Activity activity) {
		O7AdInfo info = new O7AdInfo();
		info.isLAT = adTrackingDisabled;
		info.canUse = !adTrackingDisabled;
		return info;
	}

	public Activity getActivity() {
		return adManagerCallback.getActivity();
	}

	/**
	 * The "runAdsInTestMode" flag of the settings screen, honoured in debug mode.
	 */
	public boolean runAdsInTestMode() {
		return adManagerCallback.isInDebugMode() && adManagerCallback.getPreferences().getBoolean("runAdsInTestMode", false);
	}

	/**
	 * The age gate's year of birth, or 0 while the user has not passed it.
	 */
	public int getAgeGateYearOfBirth() {
		return adManagerCallback.getPreferences().getInt("ageGateYearOfBirth", 0);
	}

	/**
	 * 1 male, 2 female, 0 unknown.
	 */
	public int getAgeGateUserGender(Activity activity) {
		return adManagerCallback.getPreferences().getInt("ageGateGender", 0);
	}

	/**
	 * 13+ ad positions need a year of birth at least 13 years back.
	 */
	public boolean canUseOver13AdPositions() {
		int yob = getAgeGateYearOfBirth();
		return yob > 0 && Calendar.getInstance().get(Calendar.YEAR) - yob >= 13;
	}

	/**
	 * Told by each provider right before it shows a full-page ad or clip.
	 */
	public void checkIfInterstitialWillBeShown(String providerName) {
		Logger.debug(TAG, "full-page ad will be shown by " + providerName);
	}

	/**
	 * The house banner needs neither the Unity callback nor the tracker.
	 */
	public void setUnityAdManagerCallback(AdInterfaces.UnityAdManagerCallback callback) {
	}

	public void setEventTracker(EventTracker tracker) {
	}

	public void registerAdLabelListener(AdInterfaces.AdLabelListener listener) {
		adLabelListener = listener;
	}

	public void setMarketSpecificGridString(String gridString) {
		marketSpecificGridString = gridString;
	}

	/**
	 * Called after each grid check; the house banner needs nothing from the grid.
	 */
	public void setupAdProviders() {
		Logger.debug(TAG, "setupAdProviders: banner providers house, market " + marketSpecificGridString);
	}

	public void onResume() {
		paused = false;
	}

	public void onPause() {
		paused = true;
	}

	public void showAds() {
		shown = true;
		activeAd.setVisibility(View.VISIBLE);
	}

	public void hideAds() {
		shown = false;
		activeAd.setVisibility(View.INVISIBLE);
	}

	/**
	 * Loads a new banner into the inactive slot and swaps the slots; does nothing while paused or
	 * hidden.
	 */
	public void forceLoadNewAd() {
		if (paused || !shown) {
			Logger.debug(TAG, "forceLoadNewAd: paused " + paused + ", shown " + shown);
			return;
		}
		Activity activity = adManagerCallback.getActivity();
		int label = px(LABEL_HEIGHT_DP);

		LinearLayout banner = new LinearLayout(activity);
		banner.setOrientation(LinearLayout.VERTICAL);
		TextView labelView = new TextView(activity);
		labelView.setText(R.string.ad_label);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, label * 0.8f);
		banner.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, label));
		TextView house = new TextView(activity);
		house.setText(R.string.house_banner);
		house.setBackgroundColor(activity.getResources().getColor(R.color.house_banner));
		house.setTextColor(activity.getResources().getColor(R.color.house_banner_text));
		house.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.debug(TAG, "house banner clicked");
				adManagerCallback.houseAdClicked();
			}
		});
		banner.addView(house, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getAdHeightPX()));

		inactiveAd.removeAllViews();
		inactiveAd.addView(banner);
		inactiveAd.setVisibility(View.VISIBLE);
		activeAd.setVisibility(View.INVISIBLE);
		activeAd.removeAllViews();
		ViewGroup loaded = inactiveAd;
		inactiveAd = activeAd;
		activeAd = loaded;

		if (label != labelHeight) {
			labelHeight = label;
			if (adLabelListener != null) {
				adLabelListener.adLabelHeightChanged(label);
			}
		}
	}

	/**
	 * The banner's height without its label.
	 */
	public int getAdHeightPX() {
		return px(BANNER_HEIGHT_DP);
	}

	private int px(int dp) {
		return Math.round(dp * adManagerCallback.getActivity().getResources().getDisplayMetrics().density);
	}
}
