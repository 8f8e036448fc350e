/*
 * Starts the app on a device holding two extra packages, then checks what start-up initialisation
 * leaves in static state. It expects a 32-character id saved in the base.pref preferences, the
 * AppInfo name fields, and a white list that holds one installed package but not the other.
 * DeviceWithApps installs the packages before calling super.onCreate, so they already exist when
 * ClearApp's start-up code runs.
 */
package com.obvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.AppLockCache;
import app.model.WhiteListManager;
import app.ui.AppInfo;
import app.ui.PrefsManager;

/** Job: app start initialisation (ClearApp → AppInitializer.initPrefs and init). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppInitTest.DeviceWithApps.class)
public class AppInitTest {

    /** The app started on a device that holds two more apps. */
    public static class DeviceWithApps extends NewProcessApp {
        @Override
        public void onCreate() {
            // Installed before super.onCreate so that the start-up code finds these packages in
            // the package manager.
            install(this, "com.whatsapp");
            install(this, "org.example.notes");
            super.onCreate();
        }
    }

    /**
     * Adds a minimal package to the shadow package manager. The label is a SpannableString, so
     * code that reads labels must cope with a CharSequence that is not a String.
     */
    static void install(Context ctx, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        info.applicationInfo.nonLocalizedLabel = new SpannableString(packageName); // styled text
        shadowOf(ctx.getPackageManager()).installPackage(info);
    }

    @Test
    public void startInitialisesPrefsAppInfoAndWhiteList() throws Exception {
        Launch.home();
        Context app = RuntimeEnvironment.getApplication();

        String id = PrefsManager.instance.getString("uuxd");
        assertEquals(32, id.length());
        // The id read through PrefsManager must equal the value stored in base.pref under the same
        // key, which shows it is persisted and not only held in memory.
        assertEquals(id, app.getSharedPreferences("base.pref", 0).getString("uuxd", null));
        assertEquals(app.getString(R.string.app_name), AppInfo.appName);
        assertEquals(app.getString(R.string.app_name), AppInfo.englishName);
        assertEquals("com.obvivik", AppInfo.packageName);

        // Both packages are installed the same way, so the white-list decision here rests on the
        // package name alone.
        assertTrue(WhiteListManager.isWhite("com.whatsapp"));
        assertFalse(WhiteListManager.isWhite("org.example.notes"));
        assertNotNull(AppLockCache.lockedPackages);
    }
}
