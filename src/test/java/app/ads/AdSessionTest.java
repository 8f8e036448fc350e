/*
 * Opens and closes the phone information screen twice under Robolectric and counts the
 * interstitial's log lines after each close. The screen is closed through its close button, the
 * rest of its lifecycle is driven by hand, and the main looper then runs for a simulated second so
 * delayed ad callbacks land.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvivik.R;
import com.obvivik.ui.other.PhoneinfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Jobs: an interstitial when a screen closes (the phone information screen), through AdSession
 * and AdAdapterFactory; the Java ad stack, with its empty config, shows nothing. The banner is checked in PhoneinfoActivityTest,
 * through the screen that calls AdSession for it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSessionTest {

    @Test
    public void everyClosedScreenShowsAnInterstitial() throws Exception {
        // The log counts are cumulative, so the second pass expects 2 of each and shows that a
        // fresh screen brings a new ad.
        for (int screen = 1; screen <= 2; screen++) {
            ActivityController<PhoneinfoActivity> controller = Robolectric.buildActivity(PhoneinfoActivity.class).setup();
            controller.get().findViewById(R.id.bt_close).performClick();
            assertTrue(controller.get().isFinishing());
            // Closing runs the Java stack's exit ad (onStop), then AdSession (onDestroy).
            controller.pause().stop().destroy();
            // Idling a simulated second runs the main-thread messages posted with delays up to
            // that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(screen, count("shown"));
            assertEquals(screen, count("closed"));
        }
    }

    /**
     * Counts exact matches among entries under the interstitial tag; ShadowLog keeps entries for
     * the whole test, not per loop pass.
     */
    private static int count(String msg) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ATInterstitial")) {
            if (item.msg.equals(msg)) n++;
        }
        return n;
    }
}
