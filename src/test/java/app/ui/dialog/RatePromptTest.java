/*
 * Tests the home screen's rating prompt by relaunching home repeatedly and reading the ratecount
 * preference and the newest popup window after each visit. The count rises by one per visit, and
 * the prompt shows on the fifth. Its confirm_row resets the count to 0. Its cancel_row sets 999,
 * opens the app's store page and stops further prompts.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivik.Launch;
import com.obvivik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.PrefsManager;

/** Job: the home screen asks for a rating every fifth visit; "not now" starts the count again, rating ends it. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    private Activity home;

    /**
     * Launches a fresh home screen, runs its pending main-thread work, and returns the newest
     * popup recorded so far, which may be one shown on an earlier visit.
     */
    private PopupWindow visit() throws Exception {
        home = Launch.home();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void everyFifthVisitUntilRated() throws Exception {
        for (int i = 1; i <= 4; i++) {
            // No popup has been shown yet, so the first four visits return null while the count
            // climbs 1 to 4.
            assertNull(visit());
            assertEquals(i, PrefsManager.instance.readInt("ratecount"));
        }
        PopupWindow prompt = visit();
        assertTrue(prompt.isShowing());
        // The prompt text comes from a string resource with markup; removing every tag with the
        // regex leaves the plain text the TextView shows.
        assertEquals(home.getString(R.string.rate_prompt).replaceAll("<[^>]+>", ""),
                ((TextView) prompt.getContentView().findViewById(R.id.txt_message)).getText().toString());
        // confirm_row is the "not now" path: it resets the count without leaving the app.
        prompt.getContentView().findViewById(R.id.confirm_row).performClick();
        assertEquals(0, PrefsManager.instance.readInt("ratecount"));

        for (int i = 1; i <= 4; i++) {
            // No new popup appears on visits one to four after the reset, so the newest recorded
            // is still the first prompt.
            assertSame(prompt, visit());
        }
        PopupWindow second = visit();
        assertTrue(second != prompt && second.isShowing());
        second.getContentView().findViewById(R.id.cancel_row).performClick();
        // After cancel_row the count is 999; the last two checks show that a later visit adds no
        // popup and leaves it unchanged.
        assertEquals(999, PrefsManager.instance.readInt("ratecount"));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.obvivik", store.getDataString());
        assertSame(second, visit());
        assertEquals(999, PrefsManager.instance.readInt("ratecount"));
    }
}
