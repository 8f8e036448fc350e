/*
 * Drives ServiceP1, the background service the app starts on launch, through Robolectric shadows.
 * setUp mounts external storage and clears the tip time. startService picks up the service intent
 * queued during application start-up and runs create and the first start command. posted finds a
 * notification by id, and text inflates its RemoteViews to read a TextView. Work the service hands
 * to other threads is awaited by polling with short sleeps and main-looper idles, capped at about
 * five seconds.
 */
package com.obvivik.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvivik.NewProcessApp;
import com.obvivik.R;
import com.obvivik.Launch;
import com.obvivik.service.StorageService;
import com.obvivik.ui.booster.RamActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.notify.TipNotifier;
import app.system.TemperatureReader;
import app.system.TemperatureUtil;
import app.notify.ToolbarNotifier;
import app.ui.PrefsManager;

/**
 * Jobs: the background service started with the app keeps the toolbar notification (Fahrenheit when
 * chosen, gone when switched off), posts reminders by their switches, cleans when the screen goes
 * off, and offers to delete the APK file of a newly installed package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class ServiceP1Test {
    Application app;
    NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Cleared so that each test starts with no earlier tip time recorded.
        TipNotifier.lastTipShownAt = 0;
    }

    /** The service as the app starts it at launch. */
    ServiceP1 startService() {
        // Takes the intent off the shadow's queue, so each test can take it only once. The assert
        // checks that the first started service is ServiceP1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceP1.class.getName(), started.getComponent().getClassName());
        // Uses startId 1 for the first start; the later start in the reminder test passes 2.
        return Robolectric.buildService(ServiceP1.class, started).create().startCommand(0, 1).get();
    }

    /**
     * Returns null when no active notification has that id, which the tests use to confirm that a
     * notification was withdrawn.
     */
    Notification posted(int id) {
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            if (n.getId() == id) return n.getNotification();
        }
        return null;
    }

    String text(Notification n, int viewId) {
        // RemoteViews must be applied to a real parent before the resulting views' text can be
        // read.
        View v = n.contentView.apply(app, new FrameLayout(app));
        return ((TextView) v.findViewById(viewId)).getText().toString();
    }

    @Test
    public void toolbarShowsReadingsInFahrenheitAndGoesWhenSwitchedOff() {
        // Format 1 is the Fahrenheit choice this test checks for.
        PrefsManager.instance.putInt("temp_show_format", 1);
        // The broadcast is sticky, so the service, started later, still receives it when it
        // registers for battery changes. Temperature is in tenths of a degree, so 300 means 30.0
        // Celsius.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        // Delivers the sticky broadcast before the service starts.
        shadowOf(Looper.getMainLooper()).idle();
        ServiceP1 service = startService();

        Notification toolbar = posted(999);
        assertNotNull(toolbar);
        // The toolbar notification also serves as the foreground notification, so switching it off
        // must stop foreground mode as well.
        assertEquals(999, shadowOf(service).getLastForegroundNotificationId());
        // Level 42 over scale 100 gives 42, shown with a space before the percent sign.
        assertEquals("42 %", text(toolbar, R.id.txt_battery));
        assertTrue(text(toolbar, R.id.txt_memory).matches("\\d+%"));
        // Falls back to 30, the battery reading sent above, when ToolbarNotifier holds no positive
        // CPU temperature.
        int celsius = ToolbarNotifier.cpuTemp > 0 ? ToolbarNotifier.cpuTemp : 30;
        assertEquals(TemperatureUtil.celsiusToFahrenheit(celsius) + "\u2109", text(toolbar, R.id.txt_temperature));

        // the settings switch: off, then the service's next refresh
        PrefsManager.instance.putInt("show_notify_toolbar", 0);
        ToolbarNotifier.cancelToolbarNotification(app);
        // Ten seconds of main-looper time covers the refresh. Both the notification and the
        // foreground state must be gone afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(posted(999));
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void ramReminderFollowsItsSwitch() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo full = new ActivityManager.MemoryInfo();
        // No available memory makes memory use look high enough to trigger the RAM reminder.
        full.availMem = 0;
        shadowOf(am).setMemoryInfo(full);
        ServiceP1 service = startService();

        Notification tip = posted(787);
        assertNotNull(tip);
        assertTrue(text(tip, R.id.txt_content).startsWith("Memory in use: "));
        Intent opens = shadowOf(tip.contentIntent).getSavedIntent();
        assertEquals(RamActivity.class.getName(), opens.getComponent().getClassName());

        // Cleared so that the null check below cannot be decided by the first tip.
        nm.cancelAll();
        PrefsManager.instance.putInt("remind_ram_boost", 0);
        TipNotifier.lastTipShownAt = 0;
        // Reruns the start command with a null intent and startId 2. The only difference from the
        // first run is the switch, which is now 0.
        service.onStartCommand(null, 0, 2);
        assertNull(posted(787));
    }

    @Test
    public void screenOffStopsRunningApps() throws Exception {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo("com.example.game", 4321, null);
        // This is the only running process, so it is the package the service must stop.
        shadowOf(am).setProcesses(Collections.singletonList(game));
        startService();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Polls up to 50 times at 100 ms intervals. getBackgroundPackage records the package last
        // passed to killBackgroundProcesses.
        for (int i = 0; i < 50 && shadowOf(am).getBackgroundPackage() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void expiredStorageStatisticsAreCountedAgain() throws Exception {
        // The 5000-byte file gives an exact byte count to check later.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[5000]);
        // A scan time of 0 makes the stored statistics count as expired, which causes the service
        // to start StorageService.
        StorageService.stats.scanTime = 0;
        startService();

        Intent scan = shadowOf(app).getNextStartedService();
        assertEquals(StorageService.class.getName(), scan.getComponent().getClassName());
        Robolectric.buildService(StorageService.class, scan).create().startCommand(0, 1);
        // Expiry clears as soon as the scan starts, but the counting finishes later, hence the
        // polling below.
        assertFalse(StorageService.stats.isExpired());
        for (int i = 0; i < 50 && StorageService.stats.cacheFiles == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, StorageService.stats.cacheFiles);
        // The single DCIM file must be counted as one cache file of 5000 bytes.
        assertEquals(5000, StorageService.stats.cacheBytes);
    }

    @Test
    public void installPromptsForItsApkAndCleanDeletesIt() throws Exception {
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/phone-cleaner.apk");
        apk.getParentFile().mkdirs();
        // An existing file from the build output gives the APK path real content.
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
        startService();

        View prompt = installed();
        List<String> texts = new ArrayList<>();
        Launch.texts(prompt, texts);
        // texts.toString() is the failure message, so a failed check prints everything the prompt
        // showed.
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.dont_remind_again)));
        assertTrue(texts.toString(), texts.get(1).contains("Phone Cleaner"));
        // Tapping cancel_row deletes the file, while tapping confirm_row, done below, leaves it in
        // place.
        prompt.findViewById(R.id.cancel_row).performClick();
        assertFalse(apk.exists());

        // the next install prompts again; "No" keeps the file
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
        installed().findViewById(R.id.confirm_row).performClick();
        assertTrue(apk.exists());
    }

    /** The package-added broadcast, then the prompt it puts on screen. */
    View installed() throws InterruptedException {
        // The data URI names the app's own package.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.obvivik")));
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (int i = 0; i < 50 && views.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        }
        // The prompt must be the only window view, so the second prompt is seen alone only if the
        // first was removed after its tap.
        assertEquals(1, views.size());
        return views.get(0);
    }

    @Test
    public void cpuTemperatureLeavesOutOtherSensors() throws Exception {
        File dir = Files.createTempDirectory("thermal").toFile();
        // Readings are in thousandths of a degree, and only the cpu0 zone counts. So 40000 gives
        // 40, and the higher bms and GPU readings are ignored.
        String[][] zones = {{"bms", "60000"}, {"cpu0", "40000"}, {"GPU-therm", "70000"}};
        for (int i = 0; i < zones.length; i++) {
            File zone = new File(dir, "thermal_zone" + i);
            zone.mkdirs();
            Files.write(new File(zone, "type").toPath(), (zones[i][0] + "\n").getBytes());
            Files.write(new File(zone, "temp").toPath(), (zones[i][1] + "\n").getBytes());
        }
        // The arguments are the base directory, the zone directory prefix, and the names of the
        // type file and the temperature file.
        assertEquals(40, TemperatureReader.readThermalZone(dir.getPath(), "thermal_zone", "type", "temp"));
    }
}
