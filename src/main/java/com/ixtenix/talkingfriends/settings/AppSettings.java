package com.ixtenix.talkingfriends.settings;

import android.content.Context;

import com.ixtenix.engine.store.settings.BaseStoreSettings;
import com.ixtenix.unity.AppVersion;

/**
 * The game's settings for its store: the vendor of the build names the grid's market, offers are
 * used and push is allowed.
 */
public class AppSettings extends BaseStoreSettings {

	@Override
	public String getMarketSpecificGridString() {
		return AppVersion.BUILD_VENDOR;
	}

	@Override
	public boolean useOffers() {
		return true;
	}

	@Override
	public boolean allowPush(Context context) {
		return true;
	}
}
