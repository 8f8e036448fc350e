/*
 * Singleton wrapper over a PrefsHelper file named base.pref, with an in-memory cache keyed by
 * preference name. Int, string and long reads check the cache first and fill it from the store on
 * a miss. Writes go to both the cache and the store. init must run before instance is used: it
 * builds the instance, reads the English app name from manifest metadata, seeds the temperature
 * format and settles the device id.
 */
package app.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.system.PrefsHelper;
import app.system.UniqueIdStore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PrefsManager {
	public PrefsHelper prefs;

	public final Map<String, Object> cache = new HashMap<>();

	public static PrefsManager instance;

	public static void init(Context context) {
		instance = new PrefsManager();
		instance.prefs = new PrefsHelper(context, "base.pref");
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			AppInfo.englishName = appInfo.metaData.getString("EN_NAME");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String country = Locale.getDefault().getISO3Country();
		// An empty ISO3 country or USA gets a default of 1, and any other country gets 0. getInt
		// only caches the stored value or that default; it does not write it to the store.
		if (!"".equals(country) && !"USA".equals(country)) {
			instance.getInt("temp_show_format", 0);
		} else {
			instance.getInt("temp_show_format", 1);
		}
		String uuxd = instance.getString("uuxd");
		// A stored id is passed to UniqueIdStore, which rewrites its file when the two differ. A
		// null id makes it return the file's id or a new one.
		instance.putString("uuxd", UniqueIdStore.getDeviceId(uuxd));
	}

	public int putInt(String key, int value) {
		prefs.putInt(key, value);
		cache.put(key, value);
		return value;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		// Booleans bypass the cache and always go to the store.
		return prefs.getBoolean(key, defaultValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.putBoolean(key, value);
	}

	public int getInt(String key, int defaultValue) {
		if (cache.containsKey(key)) {
			// Throws ClassCastException if this key was cached as another type, for example after
			// putString.
			return ((Integer) cache.get(key));
		} else {
			int value = prefs.getInt(key, defaultValue);
			cache.put(key, value);
			return value;
		}
	}

	/**
	 * Behaves like getInt with a default of 0.
	 */
	public int readInt(String key) {
		int iRet;
		if (cache.containsKey(key)) {
			iRet = (Integer) cache.get(key);
		} else {
			iRet = prefs.getInt(key, 0);
			cache.put(key, iRet);
		}
		return iRet;
	}

	public int addInt(String key, int value) {
		int newValue;
		if (cache.containsKey(key)) {
			// Adds to the cached or stored value (default 0) and writes the sum back. For example,
			// a stored 3 plus a value of 2 saves and returns 5. Sums past the int range wrap
			// around.
			newValue = ((Integer) cache.get(key)) + value;
		} else {
			newValue = prefs.getInt(key, 0) + value;
		}
		prefs.putInt(key, newValue);
		cache.put(key, newValue);
		return newValue;
	}

	public String getString(String key) {
		String value;
		if (cache.containsKey(key)) {
			value = (String) cache.get(key);
		} else {
			value = prefs.getString(key, null);
			// A null from the store is cached too, so a missing key is not read again until it is
			// put.
			cache.put(key, value);
		}
		return value;
	}

	public String putString(String key, String value) {
		prefs.putString(key, value);
		cache.put(key, value);
		return value;
	}

	public long getLong(String key) {
		long value;
		if (cache.containsKey(key)) {
			// The cast expects a Long, so an Integer cached under the same key throws.
			value = (Long) cache.get(key);
		} else {
			value = prefs.getLong(key, 0L);
			cache.put(key, value);
		}
		return value;
	}

	public long putLong(String key, long value) {
		prefs.putLong(key, value);
		cache.put(key, value);
		return value;
	}

	public void toggle(String key) {
		int value;
		if (cache.containsKey(key)) {
			value = (Integer) cache.get(key);
		} else {
			value = prefs.getInt(key, 0);
		}
		// Flips 0 to 1 and any other value to 0, so 5 becomes 0.
		value = value == 0 ? 1 : 0;
		cache.put(key, value);
		prefs.putInt(key, value);
	}

}
