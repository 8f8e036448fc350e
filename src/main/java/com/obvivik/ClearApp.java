/*
 * Sets up the process at start. It publishes the application context, prepares storage paths,
 * preferences and app state, the image loader, the battery receiver and the foreground service. It
 * then counts started activities so that isBackGround can tell whether any screen is visible.
 */
package com.obvivik;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvivik.bg.ServiceP1;
import com.obvivik.service.BatteryReceiver;

import app.system.StoragePaths;
import app.ui.AppInitializer;

public class ClearApp extends Application {
    public static Context AppCtx;
    private static int startedActivities;

    /** True while no activity of the app is started. */
    public static boolean isBackGround() {
        return startedActivities == 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code run from the calls below can already read AppCtx.
        AppCtx = this;
        StoragePaths.setAppContext(this);
        // initPrefs runs before init, so the preferences are ready by the time init runs.
        AppInitializer.initPrefs(this);
        AppInitializer.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The battery broadcast is sticky, so the receiver gets the current readings right after
        // it is registered.
        registerReceiver(new BatteryReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A service started this way must call startForeground soon after it starts; ServiceP1
        // does this in its first refresh.
        ContextCompat.startForegroundService(this, new Intent(this, ServiceP1.class));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Started minus stopped gives the number of visible activities: two screens started
            // and one stopped leave 1, so isBackGround returns false.
            public void onActivityStarted(Activity activity) { startedActivities++; }
            public void onActivityStopped(Activity activity) { startedActivities--; }
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
    }
}
