package com.ixtenix.funnetworks.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
	 * The installed apps among those the grid data lists under "ias", comma-joined; null when
	 * there is no grid data or none of them is installed.
	 */
	public static String getIas(Context context, String gridData) throws IOException {
		if (gridData == null) {
			return null;
		}
		StringBuilder installed = new StringBuilder();
		try {
			JSONArray apps = new JSONObject(gridData).optJSONArray("ias");
			for (int i = 0; apps != null && i < apps.length(); i++) {
				try {
					context.getPackageManager().getPackageInfo(apps.getString(i), 0);
					installed.append(installed.length() > 0 ? "," : "").append(apps.getString(i));
				} catch (PackageManager.NameNotFoundException e) {
					// not installed
				}
			}
		} catch (JSONException e) {
			throw new IOException("Cannot parse the grid data", e);
		}
		return installed.length() > 0 ? installed.toString() : null;
	}

	/**
	 * A random id made on first use and kept in the app's preferences.
	 */
	public static synchronized String getUniqueUserID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("funnetworks", Context.MODE_PRIVATE);
		String id = prefs.getString("uniqueUserId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("uniqueUserId", id).commit();
		}
		return id;
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Shows a message with an OK button; titleRes -1 means no title. With finish, the activity ends
	 * when the dialog is closed.
	 */
	public static void showDialog(final Activity activity, int titleRes, int msgRes, final boolean finish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msgRes)
				.setPositiveButton(android.R.string.ok, null);
		if (titleRes != -1) {
			builder.setTitle(titleRes);
		}
		AlertDialog dialog = builder.create();
		if (finish) {
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					activity.finish();
				}
			});
		}
		dialog.show();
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
