/*
 * All steps run through one Handler on the main looper, so the callbacks arrive on the main
 * thread. The step field is what lets cancel find the pending post. start and cancel touch step
 * without locking, so they are expected on the main thread as well.
 */
package app.ads.timer;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * A countdown on the main looper: onStart at once, then onTick with the periods left after each
 * period, and onFinish once count periods have passed. cancel() stops it without onFinish.
 */
public class AdTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable step;

    public AdTimer() {
    }

    /**
     * @param flag always false at the callers; a countdown runs once.
     */
    public void start(final long count, long period, TimeUnit unit, boolean flag, final Callback cb) {
        // Cancelling first means a second start replaces the running countdown instead of running
        // a second one beside it.
        cancel();
        final long periodMs = unit.toMillis(period);
        step = new Runnable() {
            long left = count;

            @Override
            public void run() {
                // Example: count 3 gives onTick 2, 1 and 0, one period apart, then onFinish right
                // after the last tick. A count of 0 or less still waits one period, ticks once
                // with a negative value, and then finishes.
                left--;
                cb.onTick(left);
                if (left > 0) {
                    handler.postDelayed(this, periodMs);
                } else {
                    // Clearing step before onFinish lets onFinish call start or cancel without
                    // removing a stale post.
                    step = null;
                    cb.onFinish();
                }
            }
        };
        cb.onStart();
        handler.postDelayed(step, periodMs);
    }

    public void cancel() {
        if (step != null) {
            handler.removeCallbacks(step);
            step = null;
        }
    }

    public interface Callback {
        void onTick(long tick);

        void onStart();

        void onFinish();
    }
}
