package com.ixtenix.talkingfriends.offers;

import android.content.Context;

import com.ixtenix.funnetworks.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer walls of the game. This build has no offer provider, so the list stays empty.
 */
public final class Offers {

	private static final String TAG = "Offers";
	private static final List<OfferProvider> providers = new ArrayList<OfferProvider>();

	private Offers() {
	}

	/**
	 * Runs after each grid check.
	 */
	public static void init(Context context) {
		Logger.debug(TAG, "init: " + providers.size() + " offer providers");
	}

	public static void onResume() {
		Logger.debug(TAG, "onResume: " + providers.size() + " offer providers");
	}
}
