package com.ixtenix.talkingfriends;

import android.app.Activity;

import com.ixtenix.talkingfriends.ad.AdManager;

/**
 * Whether the user's age and gender from the age gate may be passed to 13+ ad providers.
 */
public final class AgeGenderCheckHelper {

	private AgeGenderCheckHelper() {
	}

	public static boolean canPassAge(Activity activity) {
		return AdManager.getAdManagerCallback().getAdManager().canUseOver13AdPositions();
	}

	public static boolean canPassGender(Activity activity) {
		return canPassAge(activity);
	}
}
