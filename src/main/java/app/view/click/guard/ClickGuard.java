/*
 * Keeps one process-wide timestamp of the last accepted tap, shared by every caller, so a tap on
 * one view can drop a tap on another.
 */
package app.view.click.guard;

import android.os.SystemClock;

/** Drops repeated taps. */
public class ClickGuard {
    private static long lastClick;

    /** True when the previous accepted tap was less than ms ago; the tap is then dropped. */
    public static boolean check(int ms) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < ms) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
