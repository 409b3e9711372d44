package com.ixtenix.funnetworks;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.ixtenix.unity.PurchaseManagerWrapper;

import java.io.File;

/**
 * Facts about the company SDK and the device.
 */
public final class FunNetworks {

	private static final String VERSION = "1.0.9";

	private FunNetworks() {
	}

	/**
	 * The system's HTTP user agent.
	 */
	public static String getUserAgent() {
		return System.getProperty("http.agent");
	}

	public static String getVersion() {
		return VERSION;
	}

	/**
	 * While this file exists, the development backend is used.
	 */
	public static File getDevBackendMarker() {
		return new File(Environment.getExternalStorageDirectory(), ".o7devbackend");
	}

	/**
	 * Whether the user has bought the game's non-consumable product.
	 */
	public static boolean getIapu() {
		return PurchaseManagerWrapper.isPurchased();
	}

	public static String getContainerDebugInfo(Context context) {
		return "Package: " + context.getPackageName() + "\nFunNetworks: " + VERSION + "\nAndroid SDK: " + Build.VERSION.SDK_INT;
	}
}
