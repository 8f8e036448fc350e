/*
 * Drives the phone information screen through Robolectric: it builds and resumes the activity,
 * feeds it a battery broadcast, reads every list row back as "title=subtitle" text, then clicks
 * the battery header and tears the screen down. The assertions depend on that order. The broadcast
 * must arrive and the looper must run before the rows are read. Destroy comes last so that the
 * handler check sees the state after teardown.
 */
package com.obvivik.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job: the phone information screen shows the device, network and battery, opens settings, and
 * stops refreshing once closed.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneinfoActivityTest {

    @Test
    public void showsBatteryBroadcastAndOpensSettings() {
        // Mounted storage gives the storage row a value, which the pattern with a slash checked
        // below needs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<PhoneinfoActivity> screen = Robolectric.buildActivity(PhoneinfoActivity.class).setup();
        PhoneinfoActivity activity = screen.get();
        ListView list = activity.findViewById(R.id.list_view);

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        // Sent sticky, so a receiver the screen has registered gets it, and so does one it
        // registers later, as with the platform's own battery intent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        // Moving the main looper's clock on three seconds delivers the broadcast and runs any
        // refresh the screen has posted within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        List<String> rows = new ArrayList<>();
        // Index of the row titled with the battery string; -1 means no such row was found.
        int batteryHeader = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String title = ((TextView) row.findViewById(R.id.txt_file_name)).getText().toString();
            rows.add(title + "=" + ((TextView) row.findViewById(R.id.txt_subtitle)).getText());
            if (title.equals(activity.getString(R.string.battery))) {
                batteryHeader = i;
            }
        }
        // Level 42 on a scale of 100 must appear as "42%", and the charging status as the word
        // "Charging".
        assertTrue(rows.toString(), rows.contains(activity.getString(R.string.battery_level) + "=42%"));
        assertTrue(rows.toString(), rows.contains(activity.getString(R.string.battery_status) + "=Charging"));
        // The third row is expected to be storage, with a subtitle that has text on both sides of
        // a slash.
        assertTrue(rows.toString(), rows.get(2).matches(activity.getString(R.string.storage) + "=.+/.+"));
        assertTrue(((ViewGroup) activity.findViewById(R.id.bannerContainer)).getChildCount() > 0);

        // A freshly built header view is clicked, so its click handler has to be attached inside
        // getView and not only to some earlier view.
        list.getAdapter().getView(batteryHeader, null, list).findViewById(R.id.item_layout).performClick();
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Closed, the screen stops its battery refresh.
        screen.pause().stop().destroy();
        // No message with what 0 may remain queued on the screen's handler after destroy.
        assertFalse(activity.mHandler.hasMessages(0));
    }
}
