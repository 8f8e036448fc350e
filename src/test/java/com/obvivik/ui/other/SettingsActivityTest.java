/*
 * Exercises the settings list by finding rows through their visible titles and clicking their
 * switches or the rows themselves. It then checks what lands in PrefsManager, in the notification
 * manager and in the popups the rows open. Both helpers build a fresh row view from the adapter on
 * each call, so a row's state is read back from the adapter's data rather than from the view that
 * was clicked. start() must run first in every test, because it fills the activity and list fields
 * the helpers use. Popups are found through the application shadow's latest popup window, so each
 * lookup sees only the popup opened last.
 */
package com.obvivik.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obvivik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Locale;

import app.ui.PrefsManager;

/**
 * Job: the settings screen flips its stored switches (headers have none), posts or cancels the
 * toolbar, sets the language and the reminder frequency.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity activity;
    private ListView list;

    /**
     * Compares the title text exactly with the string resource and returns the first match, or
     * throws an AssertionError carrying the title when no row has it.
     */
    private View row(int titleRes) {
        String title = activity.getString(titleRes);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.title_view)).getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError(title);
    }

    private View popupRow(String label) {
        // Only the most recently shown popup is searched, so this must follow the click that opens
        // the wanted popup.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView rows = popup.getContentView().findViewById(R.id.popup_list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (((TextView) row.findViewById(R.id.txt_label)).getText().toString().equals(label)) {
                // Returns the inner item_row view, which is the one the tests click to choose an
                // entry.
                return row.findViewById(R.id.item_row);
            }
        }
        throw new AssertionError(label);
    }

    private void start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        list = activity.findViewById(R.id.list_view);
    }

    @Test
    public void switchesFlipTheirKeysAndTheToolbar() {
        start();
        // Each title here pairs with the key at the same index in keys, so the two arrays must
        // keep the same order.
        int[][] switches = {{R.string.label_setting21, 1}, {R.string.label_setting8, 1}, {R.string.label_setting9, 1},
                {R.string.label_setting20, 1}, {R.string.label_setting10, 1}, {R.string.label_setting7, 1}};
        String[] keys = {"clean_when_screen_off", "remind_junk_clean", "remind_ram_boost",
                "remind_cpu_over_temp", "remind_install_apk_clean", "allow_send_anony_data"};
        for (int i = 0; i < keys.length; i++) {
            ToggleButton toggle = row(switches[i][0]).findViewById(R.id.toggle_view);
            // Every one of these switches starts on.
            assertTrue(keys[i], toggle.isChecked());
            toggle.performClick();
            // After one click the stored int is 0, and a row rebuilt from the adapter must show
            // the switch off as well.
            assertEquals(keys[i], 0, PrefsManager.instance.readInt(keys[i]));
            assertTrue(!((ToggleButton) row(switches[i][0]).findViewById(R.id.toggle_view)).isChecked());
        }
        int fahrenheit = PrefsManager.instance.readInt("temp_show_format");
        row(R.string.label_setting24).findViewById(R.id.toggle_view).performClick();
        // The temperature format switch flips the stored value between 0 and 1 whatever it starts
        // as, so 1 becomes 0 and 0 becomes 1.
        assertEquals(1 - fahrenheit, PrefsManager.instance.readInt("temp_show_format"));

        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        row(R.string.label_setting15).findViewById(R.id.toggle_view).performClick();
        // The toolbar switch starts on: the first click stores 0 and cancels notification 999, and
        // the second stores 1 and posts it again.
        assertEquals(0, PrefsManager.instance.readInt("show_notify_toolbar"));
        assertNull(shadowOf(nm).getNotification(999));
        row(R.string.label_setting15).findViewById(R.id.toggle_view).performClick();
        assertEquals(1, PrefsManager.instance.readInt("show_notify_toolbar"));
        assertNotNull(shadowOf(nm).getNotification(999));

        // A header row shows no switch: some view around its switch is hidden.
        for (int header : new int[]{R.string.header_setting1, R.string.header_setting2, R.string.header_setting4, R.string.header_setting5}) {
            View shown = row(header).findViewById(R.id.toggle_view);
            // Climbing from the switch stops at the first hidden view; reaching null means every
            // view up to the unattached row root was visible, and the assertion then fails.
            while (shown != null && shown.getVisibility() == View.VISIBLE) {
                shown = (View) shown.getParent();
            }
            assertNotNull(activity.getString(header), shown);
        }
    }

    @Test
    public void frequencyAndLanguageThroughTheirPopups() {
        start();
        row(R.string.label_setting17).performClick();
        popupRow(activity.getString(R.string.remind_seven_days)).performClick();
        // Seven days stored in milliseconds: 7 × 24 × 3600 × 1000 = 604800000, which still fits in
        // an int.
        assertEquals(604800000, PrefsManager.instance.readInt("remind_freq"));
        // The row then shows the chosen label in its size_view.
        assertEquals(activity.getString(R.string.remind_seven_days),
                ((TextView) row(R.string.label_setting17).findViewById(R.id.size_view)).getText().toString());

        row(R.string.label_setting1).performClick();
        View paths = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // The paths popup is titled with the same label, and its message lists entries numbered
        // from "1. /".
        assertEquals(activity.getString(R.string.label_setting1), ((TextView) paths.findViewById(R.id.txt_title)).getText().toString());
        String message = ((TextView) paths.findViewById(R.id.txt_message)).getText().toString();
        assertTrue(message, message.startsWith("1. /"));

        row(R.string.label_setting16).performClick();
        popupRow("Deutsch").performClick();
        // Choosing a language stores its display name under lang, finishes the screen and starts
        // the intent that reloads it.
        assertEquals("Deutsch", PrefsManager.instance.getString("lang"));
        assertTrue(activity.isFinishing());
        Intent reload = shadowOf(activity).getNextStartedActivity();

        // With the application's locale forced back to English, German on the rebuilt screen can
        // only come from the stored lang value.
        Resources res = activity.getApplicationContext().getResources();
        Configuration config = res.getConfiguration();
        config.locale = Locale.ENGLISH;
        res.updateConfiguration(config, res.getDisplayMetrics());
        // The screen is rebuilt from the reload intent that the old one started.
        activity = Robolectric.buildActivity(SettingsActivity.class, reload).setup().get();
        list = activity.findViewById(R.id.list_view);
        assertEquals(Locale.GERMAN, activity.getResources().getConfiguration().locale);
        assertEquals("Deutsch", ((TextView) row(R.string.label_setting16).findViewById(R.id.size_view)).getText().toString());
    }
}
