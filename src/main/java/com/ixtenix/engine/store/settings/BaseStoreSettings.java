package com.ixtenix.engine.store.settings;

import android.content.Context;

/**
 * Store-specific settings of a game build.
 */
public abstract class BaseStoreSettings {

	/**
	 * Names the store in grid requests, so the grid answers with that store's providers.
	 */
	public abstract String getMarketSpecificGridString();

	public abstract boolean useOffers();

	public abstract boolean allowPush(Context context);
}
