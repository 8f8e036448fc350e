/*
 * Drives the CPU cooler screen from start to finish. A reminder notification is posted, its
 * content intent is taken out and used to build the activity, and the test polls the main looper
 * until the activity reports its result page. Before each test the shadow activity manager is
 * seeded with six running processes, so the assertions can check which packages were force-stopped
 * and which pids were killed. The cooler keeps static state: the last run time, the temperature
 * and the done flag. Each test therefore resets that state first and lets every run finish inside
 * the test that started it.
 */
package com.obvivik.ui.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.obvivik.NewProcessApp;
import com.obvivik.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import app.model.WhiteListManager;
import app.notify.TipNotifier;

/** Job: the CPU cooler, opened from the CPU reminder, stops the running apps nothing keeps and shows the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class CpuCoolActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system activity manager, kept so the tests can ask which packages the cooler
     * force-stopped.
     */
    private ShadowActivityManager am;

    @Before
    public void runningApps() {
        // lastDoneTime is static and survives from one test to the next; zero makes the next
        // opening start a fresh run instead of showing an earlier result.
        CpuCoolActivity.lastDoneTime = 0; // a new process: no run yet
        List<ActivityManager.RunningAppProcessInfo> procs = new ArrayList<>();
        String[] names = {"org.example.game", "org.example.game:remote", "org.example.chat",
                "org.example.notes", "com.android.chrome", app.getPackageName()};
        for (int i = 0; i < names.length; i++) {
            // Pids count up from 101: the game is 101, its remote process is 102, and this app's
            // own package, last in the list, gets 106.
            procs.add(new ActivityManager.RunningAppProcessInfo(names[i], 101 + i, null));
        }
        am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        am.setProcesses(procs);
        // The notes package is white-listed, so the cooler must leave it running.
        WhiteListManager.addWhite("Notes", "org.example.notes", 2120);
    }

    private CpuCoolActivity openFromReminder() {
        TipNotifier.showTip(app, 1, "71");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is looked up by the id it is posted under and its pending intent is
        // unwrapped, so the activity opens with the same extras a tap on it would carry.
        Notification tip = shadowOf(nm).getNotification(789);
        Intent intent = shadowOf(tip.contentIntent).getSavedIntent();
        CpuCoolActivity activity = Robolectric.buildActivity(CpuCoolActivity.class, intent).setup().get();
        assertNull("resuming dismisses the reminder", shadowOf(nm).getNotification(789));
        return activity;
    }

    private static void waitForResult(CpuCoolActivity activity) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart (about 10 s), letting the background run post to the
        // main looper; it does not fail by itself, and a run that never ends is caught by the
        // asserts that follow.
        for (int i = 0; i < 500 && !"RESULT".equals(activity.CurPage); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(CpuCoolActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void stopsAppsNotKeptAndShowsFigures() throws Exception {
        CpuCoolActivity activity = openFromReminder();
        waitForResult(activity);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("START"));

        assertTrue(am.isPackageForceStopped("org.example.game"));
        assertTrue(am.isPackageForceStopped("org.example.chat"));
        // Pid 102 is the game's remote process, so its kill is checked by pid and not only by
        // package.
        assertTrue(ShadowProcess.wasKilled(102));
        assertFalse("white-listed", am.isPackageForceStopped("org.example.notes"));
        assertFalse("protected", am.isPackageForceStopped("com.android.chrome"));
        assertFalse("this app", ShadowProcess.wasKilled(106));

        // The shown temperature falls back to two dashes when no reading above zero was taken,
        // otherwise it is the number followed by the degrees Celsius sign; the expectation mirrors
        // that rule.
        String temp = CpuCoolActivity.CoolTemp > 0 ? CpuCoolActivity.CoolTemp + "\u2103" : "--";
        assertEquals(activity.getString(R.string.cool_temperature, temp), text(activity, R.id.text_temp));
        // Two stopped: the game, together with its remote process, and chat; notes and chrome are
        // left running.
        assertEquals(activity.getString(R.string.cool_stopped, 2), text(activity, R.id.text_stopped));
        assertEquals(activity.getString(R.string.cool_kept, 1), text(activity, R.id.text_kept));
        assertTrue(CpuCoolActivity.IsDone);
    }

    @Test
    public void reopenedWithin15SecondsShowsResultAtOnce() throws Exception {
        waitForResult(openFromReminder());
        // Cleared so the kill check below only sees kills made by the second opening.
        ShadowProcess.clearKilledProcesses();

        CpuCoolActivity again = openFromReminder();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("RESULT", again.CurPage);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("START"));
        assertEquals(again.getString(R.string.cool_stopped, 2), text(again, R.id.text_stopped));
        assertFalse("no second run", ShadowProcess.wasKilled(101));

        // Moving the last run 15 s back puts the third opening outside the window, so it starts a
        // run again.
        CpuCoolActivity.lastDoneTime -= 15000;
        CpuCoolActivity third = openFromReminder();
        assertNotNull(third.getSupportFragmentManager().findFragmentByTag("START"));
        waitForResult(third); // its run ends here, not in the next test
    }
}
