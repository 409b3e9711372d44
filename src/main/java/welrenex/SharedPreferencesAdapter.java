/*
 * Implements WelreNexSharedPreferences over an Android SharedPreferences, reading values directly
 * and writing each one through its own editor.
 */
package welrenex;

import android.content.SharedPreferences;

import com.welrenex.context.WelreNexSharedPreferences;

class SharedPreferencesAdapter implements WelreNexSharedPreferences {
	final SharedPreferences preferences;
	final ContextHolder manager;

	SharedPreferencesAdapter(ContextHolder manager,
			SharedPreferences preferences) {
		this.manager = manager;
		this.preferences = preferences;
	}

	@Override
	public boolean getBoolean(String key, boolean b) {
		return preferences.getBoolean(key, b);
	}

	@Override
	public String getString(String key, String defaultVal) {
		return preferences.getString(key, defaultVal);
	}

	@Override
	public void putBoolean(String key, boolean b) {
		// commit writes synchronously on the calling thread and returns whether it succeeded; that
		// result is dropped here and in putLong.
		preferences.edit().putBoolean(key, b).commit();

	}

	@Override
	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	@Override
	public long getLong(String key, long defaultVal) {
		return preferences.getLong(key, defaultVal);
	}
}
