package com.ixtenix.talkingfriends.offers;

import android.content.Context;

import com.ixtenix.funnetworks.util.Logger;

/**
 * The offer walls of the game. This build has no offer provider.
 */
public final class Offers {

	private static final String TAG = "Offers";

	private Offers() {
	}

	/**
	 * Runs after each grid check.
	 */
	public static void init(Context context) {
		Logger.debug(TAG, "init: no offer providers");
	}

	public static void onResume() {
		Logger.debug(TAG, "onResume");
	}
}
