/*
 * Reads and writes int and string values in one private SharedPreferences file, opened lazily and
 * written through a single shared editor.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvivik.ClearApp;

/**
 * 对SharedPreferences的封装,主要是本地私有sp,存储类型int|string
 */
public class LocalPrefs {
private final static String LOCAL_SP_FILE_NAME = "localSp";
	
	public static SharedPreferences prefs = null;
	/**
	 * Initialized when the class loads, which calls getPrefs at once, so the application context
	 * must already be set by then.
	 */
	public static SharedPreferences.Editor editor = getPrefs().edit();
	public synchronized static SharedPreferences getPrefs() {
		if (prefs == null) {
			prefs = ClearApp.AppCtx.getSharedPreferences(
					LOCAL_SP_FILE_NAME, Context.MODE_PRIVATE);
		}
		return prefs;
	}
	public static String getString(String prefName, String defaultValue) {
		return getPrefs().getString(prefName,defaultValue);
	}
	
	public static int getInt(String prefName, int defaultValue) {
		return getPrefs().getInt(prefName,defaultValue);
	}
	
	public static void putString(String prefName, String prefString) {
		editor.putString(prefName, prefString);
		// apply updates the in-memory values at once and writes to disk asynchronously, without
		// reporting failure.
		editor.apply();
	}
	
	public static void putInt(String prefName, int value) {
		editor.putInt(prefName, value);
		editor.apply();
	}
}
