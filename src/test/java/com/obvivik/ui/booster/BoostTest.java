/*
 * Sets up four running processes, org.test.alpha to org.test.white with pids 101 to 104, and puts
 * org.test.white on the white list. It then drives the booster screens by building each started
 * activity from the intent its predecessor queued. ShadowProcess records which pids were killed,
 * and until polls a condition while idling the main looper, failing after about five seconds. The
 * deep boost loop plays the accessibility service's part: each app-details page it opens is
 * answered with the finish broadcast, until an intent with a component, the result screen,
 * appears.
 */
package com.obvivik.ui.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivik.Launch;
import com.obvivik.NewProcessApp;
import com.obvivik.R;
import com.obvivik.service.assist.KillAccessibilityService;
import com.obvivik.ui.app.AppMgerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model.WhiteListManager;

/**
 * Jobs: RAM boost from the home screen (stops the checked running apps, shows the count), its
 * tools row opening the deep boost, which stops the chosen apps one by one through the overlay
 * and opens its result screen once, whose tools row opens the app manager; a deep boost stopped
 * early counts the apps it reached and leaves the service disarmed; an app known only from usage
 * stats is listed with no memory.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class BoostTest {
    /**
     * Pids are assigned in this order starting at 101: alpha 101, beta 102, chrome 103 and white
     * 104. ApplicationInfo.name gives them App0 to App3, and toggle matches on that name.
     */
    static final String[] PKGS = {"org.test.alpha", "org.test.beta", "com.android.chrome", "org.test.white"};

    @Before
    public void runningApps() {
        Context app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<>();
        for (int i = 0; i < PKGS.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = PKGS[i];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = PKGS[i];
            info.applicationInfo.name = "App" + i;
            shadowOf(app.getPackageManager()).installPackage(info);
            procs.add(new ActivityManager.RunningAppProcessInfo(PKGS[i], 101 + i, new String[]{PKGS[i]}));
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(procs);
        // The number 2120 puts this package on the white list, so RAM boost leaves it out.
        WhiteListManager.addWhite("White", "org.test.white", 2120);
        // Clears the kill records so the pid checks see only this test's kills.
        ShadowProcess.clearKilledProcesses();
    }

    /**
     * Polls up to 500 times at 10 ms intervals, then asserts, so a condition that never holds
     * fails here rather than at a later check.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ramBoostThenDeepBoost() throws Exception {
        Activity home = Launch.home();
        home.findViewById(R.id.home_ram).performClick();
        RamActivity ram = Robolectric.buildActivity(RamActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = ram.findViewById(R.id.ram_list);
        // Three of the four processes are listed; the white-listed one is left out.
        until(() -> list.getAdapter().getCount() == 3);
        assertTrue(text(ram, R.id.ram_summary), text(ram, R.id.ram_summary).startsWith("3 apps running"));

        ram.findViewById(R.id.ram_boost).performClick();
        // Alpha and beta are stopped, while chrome, unchecked by default, and the white-listed app
        // are not.
        until(() -> text(ram, R.id.ram_summary).startsWith("2 apps stopped"));
        assertTrue(ShadowProcess.wasKilled(101) && ShadowProcess.wasKilled(102));
        assertFalse(ShadowProcess.wasKilled(103) || ShadowProcess.wasKilled(104));

        // The tools list: deep boost first, then the app manager.
        ListView tools = ram.findViewById(R.id.tool_list_view);
        assertEquals(2, tools.getAdapter().getCount());
        // Position 0 is the deep boost row, and tapping it also finishes RamActivity.
        tools.getAdapter().getView(0, null, tools).findViewById(R.id.row_view).performClick();
        assertTrue(ram.isFinishing());
        Intent deepIntent = shadowOf(ram).getNextStartedActivity();
        // Cleared so the checks below see only the deep boost's own kills.
        ShadowProcess.clearKilledProcesses();
        DeepBoostActivity deep = Robolectric.buildActivity(DeepBoostActivity.class, deepIntent).setup().get();
        ListView apps = deep.findViewById(R.id.deep_list);
        // The adapter is set only after loading, hence the null check before counting.
        until(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 3);
        assertEquals("3 apps still running", text(deep, R.id.deep_summary));
        // The first pass stops the apps that are not kept; chrome is kept by default.
        assertTrue(ShadowProcess.wasKilled(101) && !ShadowProcess.wasKilled(103));

        // Keep alpha: its box off; then start, and each stop is reported by the service's broadcast.
        toggle(apps, "App0");
        deep.findViewById(R.id.deep_start).performClick();
        List<String> opened = new ArrayList<>();
        Intent next;
        // An intent without a component is a details page for a single app. The first intent with
        // a component is the result screen, which ends the loop.
        while ((next = shadowOf(deep).getNextStartedActivity()) == null || next.getComponent() == null) {
            if (next != null) {
                assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
                opened.add(next.getData().getSchemeSpecificPart());
                // Answers the page as the accessibility service would, so the deep boost moves on
                // to the next app.
                deep.sendBroadcast(new Intent("com.clean.one.finish"));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // Only beta's page is opened, because alpha was unchecked and chrome is kept.
        assertEquals(Arrays.asList("org.test.beta"), opened);
        deep.sendBroadcast(new Intent("com.clean.one.finish")); // a late report after the result opened
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The late broadcast must start no second result screen, and the deep boost screen must
        // already be finishing.
        assertNull(shadowOf(deep).getNextStartedActivity());
        assertTrue(deep.isFinishing());

        // The result screen; its tools row opens the app manager.
        DeepBoostResultActivity result = Robolectric.buildActivity(DeepBoostResultActivity.class, next).setup().get();
        // One app was stopped: beta.
        assertEquals("1 apps stopped", text(result, R.id.deep_result));
        ListView resultTools = result.findViewById(R.id.tool_list_view);
        // Only the app manager row is listed here, at position 0.
        assertEquals(1, resultTools.getAdapter().getCount());
        resultTools.getAdapter().getView(0, null, resultTools).findViewById(R.id.row_view).performClick();
        assertEquals(AppMgerActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        // Again with alpha chosen too, stopped on the overlay after the first of the two apps.
        DeepBoostActivity again = Robolectric.buildActivity(DeepBoostActivity.class, deepIntent).setup().get();
        ListView apps2 = again.findViewById(R.id.deep_list);
        until(() -> apps2.getAdapter() != null && apps2.getAdapter().getCount() == 3);
        toggle(apps2, "App0");
        again.findViewById(R.id.deep_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first chosen app's details page opens. Its finish broadcast is never sent, so the
        // boost is still on that app when stop is tapped.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The last window view is the overlay shown during the deep boost.
        List<View> overlays = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        View stop = overlays.get(overlays.size() - 1).findViewById(R.id.kill_stop_row);
        stop.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        stop.performClick(); // tapped again while the overlay is still up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent stopped = shadowOf(again).getNextStartedActivity();
        assertEquals(DeepBoostResultActivity.class.getName(), stopped.getComponent().getClassName());
        // Despite the double tap, the result screen starts only once.
        assertNull(shadowOf(again).getNextStartedActivity()); // one result screen
        // The count covers the single app reached before stop was tapped.
        assertEquals("1 apps stopped", text(Robolectric.buildActivity(DeepBoostResultActivity.class, stopped).setup().get(), R.id.deep_result));
        // The service is disarmed: an app's details page opened later is left alone.
        assertFalse(KillAccessibilityService.killing);
    }

    @Test
    public void appSeenOnlyInUsageStatsCountsNoMemory() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Only the app's own process is running, so the one listed app must come from the
        // usage-stats entry for org.test.alpha.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), new String[]{app.getPackageName()})));
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        // A daily entry last used now makes alpha a recently used app.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("org.test.alpha")
                        .setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());
        RamActivity ram = Robolectric.buildActivity(RamActivity.class).setup().get();
        until(() -> text(ram, R.id.ram_summary).startsWith("1 apps running"));
        // Alpha has no process and therefore no memory figure, which gives 0B selected.
        assertEquals("1 apps running, 0B selected", text(ram, R.id.ram_summary));
    }

    /** Taps the box of the listed app with this label. */
    static void toggle(ListView apps, String label) {
        // Clicks the box of every row whose label matches, using fresh row views from the adapter;
        // a label that matches no row changes nothing.
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            View row = apps.getAdapter().getView(i, null, apps);
            if (((TextView) row.findViewById(R.id.txt_file_name)).getText().equals(label)) {
                row.findViewById(R.id.secondary_btn).performClick();
            }
        }
    }
}
