package app.ads.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job: the ad caches' retry and refresh countdowns (AdTimer) tick, finish, and stop on cancel. */
@RunWith(RobolectricTestRunner.class)
public class AdTimerTest {
    private final List<String> events = new ArrayList<>();

    private AdTimer.Callback recorder() {
        return new AdTimer.Callback() {
            public void onTick(long tick) { events.add("tick " + tick); }
            public void onStart() { events.add("start"); }
            public void onFinish() { events.add("finish"); }
        };
    }

    @Test
    public void ticksEachPeriodThenFinishes() {
        new AdTimer().start(3, 1, TimeUnit.SECONDS, false, recorder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("start", "tick 2"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("start", "tick 2", "tick 1", "tick 0", "finish"), events);
    }

    @Test
    public void cancelStopsWithoutFinish() {
        AdTimer timer = new AdTimer();
        timer.start(3, 1, TimeUnit.MINUTES, false, recorder());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        timer.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(List.of("start", "tick 2"), events);
    }
}
