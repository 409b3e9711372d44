package com.ixtenix.funnetworks;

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
}
