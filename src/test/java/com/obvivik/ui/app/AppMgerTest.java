/*
 * Builds a device with three packages, a launcher activity for one of them, storage statistics,
 * usage-stats access and two mounted volumes, then opens AppMgerActivity. The list and summary
 * fill in from background work, so waitFor polls the summary text while idling the main looper.
 * The test checks the summary and each row's version and size, then opens the org.test.maps
 * details popup and launches the app from there. Finally it switches to the launcher tab, whose
 * labels come from the activity rather than the package.
 */
package com.obvivik.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.text.SpannableString;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivik.R;
import com.obvivik.service.StorageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.ItemListAdapter;

/**
 * Job: the app manager lists the installed apps with version and size (each package's size counted
 * once on a device with two storage volumes), or the launcher apps, labels in styled text too; an
 * app's details dialog launches it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMgerTest {

    @Test
    public void listsAppsWithSizesAndLaunches() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String[] pkgs = {"org.test.notes", "org.test.maps", "org.test.system"};
        for (int i = 0; i < 3; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkgs[i];
            info.versionName = "1." + i;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkgs[i];
            // The third package is a system app, yet it is still counted among the three apps.
            info.applicationInfo.flags = i == 2 ? ApplicationInfo.FLAG_SYSTEM : 0;
            info.applicationInfo.nonLocalizedLabel = new SpannableString("App" + i); // styled text
            shadowOf(app.getPackageManager()).installPackage(info);
            StorageStats stats = new StorageStats();
            // Code bytes of 1, 2 and 3 MB plus 1 MB of data give sizes of 2, 3 and 4 MB, for 9 MB
            // in all.
            stats.codeBytes = (i + 1) << 20;
            stats.dataBytes = 1 << 20;
            // Stats are registered only under UUID_DEFAULT, while two volumes are mounted below.
            // Counting each package once per volume would double the total to 18 MB.
            shadowOf((StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE))
                    .addStorageStats(StorageManager.UUID_DEFAULT, pkgs[i], Process.myUserHandle(), stats);
        }
        ComponentName main = new ComponentName("org.test.maps", "org.test.maps.Main");
        // Only org.test.maps gets a MAIN/LAUNCHER activity, labelled Maps unlike its package label
        // App1.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = new SpannableString("Maps");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        // Grants the usage-stats app op to the app itself.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        StorageManager storage = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("internal", new File("/storage/emulated/0"), "Internal", Process.myUserHandle(), "mounted").build());
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("sd", new File("/storage/0000-0000"), "SD card", Process.myUserHandle(), "mounted").build());

        AppMgerActivity activity = Robolectric.buildActivity(AppMgerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.app_list);
        TextView summary = activity.findViewById(R.id.app_summary);
        // The count appears before the sizes are summed, hence the extra sleep and idle before the
        // full summary is compared.
        waitFor(summary, "3 apps");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 apps, 9.0MB", summary.getText().toString());
        // The same 9 MB total is also left in StorageService.stats.logBytes.
        assertEquals(9 << 20, StorageService.stats.logBytes);
        List<String> rows = new ArrayList<>();
        View maps = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.app_version)).getText() + " " + ((TextView) row.findViewById(R.id.app_size)).getText());
            // org.test.maps was given version 1.1, so that row is kept for the click below.
            if (((TextView) row.findViewById(R.id.app_version)).getText().equals("1.1")) {
                maps = row;
            }
        }
        assertTrue(rows.toString(), rows.contains("1.0 2.0MB") && rows.contains("1.1 3.0MB") && rows.contains("1.2 4.0MB"));

        maps.performClick();
        // The details dialog is a popup window: the latest one the shadow application recorded.
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String message = ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString();
        // The Last used value is not fixed, so only the beginning of the message is compared.
        assertTrue(message, message.startsWith("Package: org.test.maps\nVersion: 1.1\nLast used: "));
        // Tapping cancel_row launches the app, and the launch must target the launcher component
        // added above.
        dialog.findViewById(R.id.cancel_row).performClick();
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals(main, launched.getComponent());
        // The tapped app is also left in ItemListAdapter.selectedProcess.
        assertEquals("org.test.maps", ItemListAdapter.selectedProcess.getProcessName());

        activity.findViewById(R.id.tab_launcher).performClick();
        // Uses the same polling as before, now for the launcher list.
        waitFor(summary, "2 apps");
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.app_label)).getText().toString());
        }
        assertTrue(labels.toString(), labels.contains("Maps"));
    }

    /**
     * Waits up to 500 rounds of 10 ms each. It returns without failing on a timeout, so the assert
     * that follows reports the mismatch.
     */
    private static void waitFor(TextView summary, String start) throws InterruptedException {
        for (int i = 0; i < 500 && !summary.getText().toString().startsWith(start); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
