/*
 * Runs one-time app startup: it loads the icon cache, puts the app name and version into AppInfo,
 * and sets up display density, ads, services, the white list, the app lock cache and a network
 * bootstrap. Both flags start true and init sets them false on entry, so later calls return at
 * once. The method is synchronized, so two callers cannot both pass that check. Each group of
 * steps has its own try block, so a failure in one group does not stop the next.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import com.obvivik.R;

import app.ads.AdConfig;
import app.ads.AdManager;
import app.cleaner.scan.IconCache;
import app.model.AppLockCache;
import app.model.WhiteListManager;
import app.services.AppServices;
import app.lib.net.http.BootstrapManager;
import app.system.DisplayUtil;

public class AppInitializer {

	public static boolean initialized = true;
	public static boolean sdkInitialized = true;

	public static synchronized void init(final Context context) {
		if (!initialized || !sdkInitialized)
			return;
		// Cleared before any work is done, so an init that fails partway still counts as done.
		initialized = sdkInitialized = false;
		IconCache.init(context);
		try {
			Resources res = context.getResources();
			AppInfo.appName = res.getString(R.string.app_name);

			String packageName = AppInfo.packageName = context.getPackageName();
			PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
			AppInfo.versionCode = pi.versionCode;
			AppInfo.versionName = pi.versionName;
		} catch (Exception e) {
		}
		try {
			DisplayUtil.initDensity(context);
			AdConfig adConfig = new AdConfig.AdConfigBuilder(context).build();
			AdManager.getInstance().init(adConfig);
		} catch (Exception e) {
		}
		try {
			AppServices.init(context);
			WhiteListManager.loadWhiteList(true);
			WhiteListManager.scanInstalledApps(context);
			// Within this block, an exception skips every later call in the same block.
			AppLockCache.reload(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			BootstrapManager.getInstance().init(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void initPrefs(Context context) {
		// initPrefs works only while initialized is still true, which means it must run before
		// init.
		if (!initialized) {
			return;
		}
		PrefsManager.init(context);
	}

}
