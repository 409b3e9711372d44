package com.ixtenix.funnetworks.push;

import android.content.Context;

import com.ixtenix.funnetworks.util.Logger;

/**
 * Push notifications. The push service is not part of this build, so the handler keeps the user's
 * choice under "pnp" in the "prefs" preferences, where the settings screen finds it.
 */
public final class PushHandler {

	private static final String TAG = "PushHandler";

	private PushHandler() {
	}

	public static void register(Context context) {
		setEnabled(context, true);
	}

	public static void unregister(Context context) {
		setEnabled(context, false);
	}

	private static void setEnabled(Context context, boolean enabled) {
		Logger.debug(TAG, "push notifications enabled: " + enabled);
		context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("pnp", enabled).apply();
	}
}
