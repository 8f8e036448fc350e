/*
 * Runs a loop on the main thread. Each start command drops any pending refresh and runs one at
 * once, and each refresh reposts itself every REFRESH_MS. A refresh redraws the toolbar
 * notification, moves the service to the foreground with it, posts any due tips and starts
 * StorageService when its stats have expired. One receiver, registered for screen-off and for
 * package-added, either starts AutoKillTask or scans storage for the new package's APK and posts a
 * clean prompt on the main thread.
 */
package com.obvivik.bg;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.obvivik.service.StorageService;

import app.cleaner.AutoKillTask;
import app.cleaner.scan.ApkFileScanner;
import app.notify.TipNotifier;
import app.notify.ToolbarNotifier;
import app.task.CancellableTask;
import app.ui.PrefsManager;
import app.ui.dialog.ApkCleanReminder;

/**
 * The app's foreground service: keeps the toolbar notification fresh, posts the reminders, cleans
 * when the screen goes off and offers to delete the APK file of a newly installed app.
 */
public class ServiceP1 extends Service {
    /**
     * 10 * 1000 ms: the notification and tips are checked every ten seconds while the service
     * lives.
     */
    static final long REFRESH_MS = 10 * 1000;

    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
            // Reposting after the work keeps a single pending runnable per loop.
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // The default of 1 means screen-off cleaning is on until the preference is set to
                // another value.
                if (PrefsManager.instance.getInt("clean_when_screen_off", 1) == 1)
                    CancellableTask.executeOnPool(new AutoKillTask(context));
                return;
            }
            // ACTION_PACKAGE_ADDED: look for the installed package's APK file on storage
            new ApkFileScanner(context, intent.getDataString(), new ApkFileScanner.ApkFoundListener() {
                @Override
                public void onApkFound(final String label, final String path, final long size) {
                    if (PrefsManager.instance.getInt("remind_install_apk_clean", 1) != 1)
                        return;
                    // Posted to the main-looper handler, so the prompt's UI work runs on the main
                    // thread whichever thread calls onApkFound.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ApkCleanReminder.showCleanPrompt(context, label, path, size);
                        }
                    });
                }
            }).scanAllStorage();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        IntentFilter added = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // The package-added broadcast carries a package: data URI, so without this scheme the
        // filter would match none of them.
        added.addDataScheme("package");
        registerReceiver(receiver, added);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps one refresh loop even when the service is started again.
        handler.removeCallbacks(refresher);
        refresher.run();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * The toolbar notification (id 999) is the service's foreground notification while it is shown;
     * without it the service leaves the foreground at once.
     */
    void refresh() {
        ToolbarNotifier.showToolbarNotification(this, true, false);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification toolbar = null;
        // Looks through the app's own active notifications; if more than one has id 999, the last
        // one wins.
        for (StatusBarNotification n : manager.getActiveNotifications()) {
            if (n.getId() == 999)
                toolbar = n.getNotification();
        }
        if (toolbar != null) {
            startForeground(999, toolbar);
        } else {
            // With no toolbar notification, a placeholder on channel 1000 satisfies
            // startForeground, and stopForeground(true) then takes the service out of the
            // foreground and removes the placeholder.
            ToolbarNotifier.createChannel(this, "1000", "default_notification", NotificationManager.IMPORTANCE_DEFAULT);
            startForeground(1001, new NotificationCompat.Builder(this, "1000").setSmallIcon(2131558431).build());
            stopForeground(true);
        }
        remind();
        if (StorageService.stats.isExpired())
            startService(new Intent(this, StorageService.class));
    }

    /**
     * Posts the tips whose switch is on and whose reading is at the toolbar's warning level, at
     * most once per remind_freq.
     */
    void remind() {
        PrefsManager prefs = PrefsManager.instance;
        long now = System.currentTimeMillis();
        // remind_freq defaults to one day in ms: a tip at 10:00 blocks all tips until 10:00 the
        // next day. lastTipShownAt moves only when a tip is shown.
        if (now - TipNotifier.lastTipShownAt < prefs.getInt("remind_freq", (int) AlarmManager.INTERVAL_DAY))
            return;
        boolean shown = false;
        // Thresholds: CPU at 45 or more, swap and memory at 75 percent or more. Each tip's switch
        // defaults to on.
        if (prefs.getInt("remind_cpu_over_temp", 1) == 1 && ToolbarNotifier.cpuTemp >= 45) {
            TipNotifier.showTip(this, 1, ToolbarNotifier.cpuTempDisplay + ToolbarNotifier.tempUnit);
            shown = true;
        }
        if (prefs.getInt("remind_junk_clean", 1) == 1 && ToolbarNotifier.swapPercent >= 75) {
            // The cast to int drops any fraction before the percent sign is added.
            TipNotifier.showTip(this, 2, (int) ToolbarNotifier.swapPercent + "%");
            shown = true;
        }
        if (prefs.getInt("remind_ram_boost", 1) == 1 && ToolbarNotifier.memoryPercent >= 75) {
            TipNotifier.showTip(this, 3, ToolbarNotifier.memoryPercent + "%");
            shown = true;
        }
        // All tips shown in one pass share one timestamp.
        if (shown)
            TipNotifier.lastTipShownAt = now;
    }

    @Override
    public void onDestroy() {
        // Without this the refresher would keep reposting itself on the main looper after the
        // service is destroyed.
        handler.removeCallbacks(refresher);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
