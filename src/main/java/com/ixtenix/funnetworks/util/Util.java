package com.ixtenix.funnetworks.util;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Static helpers shared by the game's Java layer.
 */
public final class Util {

	private Util() {
	}

	/**
	 * Stores data under a key in the app's private files.
	 */
	public static void storeData(Context context, String key, String data) throws IOException {
		FileOutputStream out = context.openFileOutput(key, Context.MODE_PRIVATE);
		try {
			out.write(data.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}

	/**
	 * Reads back what storeData kept under the key, or null when nothing is stored.
	 */
	public static String retrieveData(Context context, String key) throws IOException {
		File file = context.getFileStreamPath(key);
		if (!file.exists()) {
			return null;
		}
		InputStream in = new FileInputStream(file);
		try {
			return new String(readAll(in), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/**
	 * Maps the JSON stored under the key onto the public fields of a new instance of cls; null
	 * when nothing is stored.
	 */
	public static <T> T JSONToObj(Context context, String key, Class<T> cls) throws IOException {
		String json = retrieveData(context, key);
		if (json == null) {
			return null;
		}
		try {
			return new Gson().fromJson(json, cls);
		} catch (RuntimeException e) {
			throw new IOException("Cannot parse " + key, e);
		}
	}

	/**
	 * Reads the whole text at the URL. A relative URL is taken from the working directory, so that
	 * a file: setting can name a file of the project.
	 */
	public static String readUrl(String url) throws IOException {
		InputStream in = new URL(new URL("file:" + System.getProperty("user.dir") + "/"), url).openStream();
		try {
			return new String(readAll(in), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Throws when not called on the main thread.
	 */
	public static void ensureUiThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("Must be called on the UI thread");
		}
	}
}
