/*
 * Walks every row of the home drawer's menu adapter. For each row it opens the drawer without
 * animation, taps the primary button, runs the slide, and records the title with any activity
 * started. Rows that start nothing are the two section headers and must leave the drawer open. The
 * other rows must close it and start an activity the manifest declares. The collected list pins
 * both the order of the rows and their targets.
 */
package com.obvivik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivik.Launch;
import com.obvivik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job: the home screen's drawer lists its two sections and eight entries; each entry opens its screen and closes the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Test
    public void entriesOpenTheirScreensAndCloseTheDrawer() throws Exception {
        HomeActivity home = (HomeActivity) Launch.home();
        ListView menu = home.findViewById(R.id.menu_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Opened without animation on each round, since the previous entry closed it.
            home.mDrawer.openDrawer(Gravity.START, false);
            // Builds a fresh row from the adapter with a null convertView; it carries the click
            // handler for position i.
            View row = menu.getAdapter().getView(i, null, menu);
            row.findViewById(R.id.primary_btn).performClick();
            for (int frame = 0; frame < 40; frame++) { // the drawer slides while it is drawn
                // Forty frames of 20 ms cover 800 ms. computeScroll advances the drawer's slide
                // one step per call, so idling the looper alone would leave the drawer mid-slide.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                home.mDrawer.computeScroll();
            }
            // Pops the next started intent, so each start is consumed once; null means this row
            // started nothing.
            android.content.Intent started = shadowOf(home).getNextStartedActivity();
            String title = ((TextView) row.findViewById(R.id.txt_file_name)).getText().toString();
            if (started == null) {
                rows.add(title);
                assertEquals(true, home.mDrawer.isDrawerOpen(Gravity.START));
            } else {
                // The short class name is relative to the app package, for example
                // .ui.booster.CpuCoolActivity.
                rows.add(title + ">" + started.getComponent().getShortClassName());
                assertFalse(title, home.mDrawer.isDrawerOpen(Gravity.START));
                assertNotNull(title, home.getPackageManager().resolveActivity(started, 0)); // declared
            }
        }
        assertEquals(List.of("Optimization", "CPU cooler>.ui.booster.CpuCoolActivity",
                "Deep boost>.ui.booster.DeepBoostActivity", "Phone info>.ui.other.PhoneinfoActivity",
                "Settings>.ui.other.SettingsActivity", "Other", "QR code>.ui.QRcodeActivity",
                "Share>.ui.DonateActivity", "Rate us>.ui.other.RateusActivity", "About>.ui.other.AboutActivity"), rows);
        // No further started activity may be left queued after the last row.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
