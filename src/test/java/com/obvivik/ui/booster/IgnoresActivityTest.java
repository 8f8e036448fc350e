/*
 * Checks the ignore list screen, reached through the cooler's ignore button. Two apps are
 * white-listed, one installed and one not, and a single row is walked through icon loading, view
 * reuse and a confirmed removal. Removal is checked in three places: the adapter's count, the
 * white-list lookup and the rows left in the stored table.
 */
package com.obvivik.ui.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivik.NewProcessApp;
import com.obvivik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.DateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import app.cleaner.scan.IconCache;
import app.model.WhiteEntry;
import app.model.WhiteListManager;

/** Job: the ignore list, opened from the CPU cooler, shows the white-listed apps with their icons; a confirmed tap removes one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class IgnoresActivityTest {

    @Test
    public void removingAnAppTakesItOffListAndTable() throws Exception {
        PackageInfo notes = new PackageInfo();
        notes.packageName = "org.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        // Only notes is installed, so only its icon lookup can find a drawable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);
        WhiteListManager.addWhite("Notes", "org.example.notes", 2120);
        WhiteListManager.addWhite("Zed", "org.example.zed", 2120); // no longer installed: no icon
        // A last run time of now falls inside the cooler's 15-second window, so the cooler opens
        // on its result page and starts no run.
        CpuCoolActivity.lastDoneTime = System.currentTimeMillis(); // no cooler run needed here
        CpuCoolActivity cooler = Robolectric.buildActivity(CpuCoolActivity.class).setup().get();
        cooler.findViewById(R.id.bt_ignore).performClick();
        // The ignore button starts the ignore list by intent; that intent is replayed to build the
        // screen.
        Intent intent = shadowOf(cooler).getNextStartedActivity();
        IgnoresActivity activity = Robolectric.buildActivity(IgnoresActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Notes is expected in row 0, ahead of Zed.
        assertEquals("Notes", ((TextView) row.findViewById(R.id.name)).getText().toString());
        String date = DateFormat.getDateInstance(DateFormat.LONG).format(new Date());
        // The row's size field shows a date in the long format; it is compared with today's date
        // formatted the same way.
        assertEquals(date, ((TextView) row.findViewById(R.id.size)).getText().toString());
        assertEquals(activity.getString(R.string.tip_template),
                ((TextView) activity.findViewById(R.id.text_tip)).getText().toString());
        // Zed's row reused for Notes, whose icon is loaded, before Zed's icon lookup ends: Notes' icon stays.
        idleUntil(() -> ((ImageView) row.findViewById(R.id.icon)).getDrawable() != null);
        // getView(1) makes Zed's row and starts its icon lookup; that same view is then rebound to
        // Notes at position 0.
        View reused = list.getAdapter().getView(1, null, list);
        list.getAdapter().getView(0, reused, list);
        ImageView icon = reused.findViewById(R.id.icon);
        // The wait ends once the icon cache holds no pending lookup for this view, so a late
        // result for Zed would already have been applied.
        idleUntil(() -> !IconCache.instance.pendingViews.containsValue(icon));
        assertNotNull(icon.getDrawable());

        row.findViewById(R.id.more_container).performClick();
        PopupWindow dialog = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(dialog.isShowing());
        // In this popup the cancel_row button is the confirming choice, so the tap removes Notes.
        dialog.getContentView().findViewById(R.id.cancel_row).performClick(); // "Yes"

        assertFalse(dialog.isShowing());
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(WhiteListManager.isWhite("org.example.notes"));
        // One stored entry remains in the table, Zed's.
        assertEquals(1, WhiteEntry.getDao().queryBuilder().build().list().size());
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 tries, 10 ms apart, about 5 s in all.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
