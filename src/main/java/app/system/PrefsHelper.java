/*
 * Thin wrapper over one named SharedPreferences file in private mode. It reads typed values with a
 * default and writes them with apply. Each call looks the file up again through the stored context
 * instead of holding a SharedPreferences reference.
 */
package app.system;

import android.content.Context;

public class PrefsHelper {

	public Context context;

	public String prefsName;

	public PrefsHelper(Context context, String prefsName) {
		this.context = context;
		this.prefsName = prefsName;
	}

	public boolean getBoolean(String key, boolean def) {
		// def is returned when the key is absent. A key stored under a different type makes the
		// typed getter throw ClassCastException.
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, def);
	}

	public void putBoolean(String key, boolean value) {
		// apply updates memory at once and writes to disk in the background. A following get sees
		// the new value, but the disk write may not have happened yet.
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
				.putBoolean(key, value).apply();
	}

	public int getInt(String key, int def) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key,def);
	}

	public void putInt(String key, int value) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value)
				.apply();
	}

	public long getLong(String key, long def) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, def);
	}

	public void putLong(String key, long value) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, value)
				.apply();
	}

	public String getString(String key, String def) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, def);
	}

	public void putString(String key, String value) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
				.putString(key, value).apply();
	}

}
