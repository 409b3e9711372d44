/*
 * Sends debug, info and error lines to android.util.Log; each passes the message through
 * String.valueOf, so a null message prints as null.
 */
package com.ixtenix.funnetworks.util;

/**
 * Logging facade over android.util.Log. The one-argument form logs under the calling class name.
 */
public final class Logger {

	private static final String DEFAULT_TAG = "FunNetworks";

	private Logger() {
	}

	public static void debug(String msg) {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		// Element 0 is this method and element 1 its caller; a trace too short to hold it falls
		// back to the default tag.
		String tag = stack.length > 1 ? stack[1].getClassName() : DEFAULT_TAG;
		// com.a.Game becomes Game, and a dotless tag stays whole because lastIndexOf gives -1.
		debug(tag.substring(tag.lastIndexOf('.') + 1), msg);
	}

	public static void debug(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg, Throwable t) {
		android.util.Log.d(tag, String.valueOf(msg), t);
	}

	public static void info(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
