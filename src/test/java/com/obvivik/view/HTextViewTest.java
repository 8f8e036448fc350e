/*
 * Checks an animated text view by drawing it into a recording canvas, which keeps every visible
 * text run keyed by its x position and reads them back from left to right. The choreographer is
 * paused with a 16 ms frame delay and the main looper is moved on in 16 ms steps, so animation
 * frames run only as the fake clock advances. morphs() then checks three moments: the old text
 * alone, a middle frame holding both the leaving and the arriving letter, and the new text alone
 * with no outline marks.
 */
package com.obvivik.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.view.View;

import com.obvivik.view.htextview.HTextView;
import com.obvivik.view.htextview.HTextViewType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.TreeMap;

/** Job: an animated text view morphs from its old text to a new one (SCALE and FALL). */
@RunWith(RobolectricTestRunner.class)
public class HTextViewTest {

    /** The characters a frame shows (drawn with some alpha and size), by x; '*' marks an outline. */
    static class Frame extends Canvas {
        final TreeMap<Float, String> chars = new TreeMap<>();

        void add(CharSequence text, int start, int end, float x, Paint p) {
            // Empty ranges and text drawn fully transparent or at size 0 are ignored, so a letter
            // faded or shrunk away leaves no trace.
            if (end > start && p.getAlpha() > 0 && p.getTextSize() > 0) {
                // Runs drawn at the same x are joined in draw order, and a stroked or other
                // non-fill style adds '*', so an outline shows in the result.
                chars.merge(x, text.subSequence(start, end) + (p.getStyle() == Paint.Style.FILL ? "" : "*"), String::concat);
            }
        }

        @Override public void drawText(String t, int s, int e, float x, float y, Paint p) { add(t, s, e, x, p); }
        @Override public void drawText(CharSequence t, int s, int e, float x, float y, Paint p) { add(t, s, e, x, p); }
        @Override public void drawTextOnPath(String t, Path path, float h, float v, Paint p) { add(t, 0, t.length(), h, p); }

        String shown() {
            return String.join("", chars.values());
        }
    }

    static String frame(View v) {
        Frame f = new Frame();
        v.draw(f);
        return f.shown();
    }

    static void idle(int ms) {
        // Steps 16 ms at a time until ms is reached or passed: idle(300) makes 19 steps, or 304
        // ms, and idle(200) makes 13 steps, or 208 ms.
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private void morphs(HTextViewType type) {
        ShadowChoreographer.setPaused(true); // frames come every 16 ms of the clock, not at once
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HTextView view = new HTextView(activity);
        view.setTextSize(40);
        view.setText("Clean");
        activity.setContentView(view);
        view.setAnimateType(type);
        idle(200); // laid out, then measured 50 ms later
        assertEquals("Clean", frame(view));

        view.animateText("Clear");
        idle(300);
        String middle = frame(view);
        // Clean and Clear differ only in the last letter, so a middle frame must draw both the
        // outgoing n and the incoming r.
        assertTrue(middle, middle.contains("n") && middle.contains("r"));

        idle(1000);
        // The final frame must equal Clear exactly, so a leftover outline '*' or a still visible n
        // fails it.
        assertEquals("Clear", frame(view));
        assertEquals("Clear", view.getText().toString());
    }

    @Test
    public void scaleMorphsTheText() {
        morphs(HTextViewType.SCALE);
    }

    @Test
    public void fallMorphsTheTextAndLeavesNoOutlines() {
        morphs(HTextViewType.FALL);
    }
}
