package com.ixtenix.funnetworks.util;

/**
 * Short-form logging, forwarded to Logger.
 */
public final class Log {

	private Log() {
	}

	public static void d(String tag, String msg) {
		Logger.debug(tag, msg);
	}
}
