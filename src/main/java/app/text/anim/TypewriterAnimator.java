package app.text.anim;

import android.graphics.Canvas;

/**
 * TypewriterAnimator — renders characters one by one.
 */
public class TypewriterAnimator extends BaseTextAnimator {

    public int visibleCount;

    @Override
    public void initAnimator() {
        // No init needed
    }

    @Override
    public void drawFrame(Canvas canvas) {
        // Draws the first visibleCount characters, so visibleCount must never exceed
        // targetText.length(). Set it back to 0 to replay the effect.
        canvas.drawText(targetText, 0, visibleCount, targetX, baselineY, targetPaint);
        if (visibleCount < targetText.length()) {
            // One character is added per frame at about 100 ms, so a 10-character text takes
            // roughly a second. Redraw scheduling stops once everything is shown.
            visibleCount++;
            textView.postInvalidateDelayed(100);
        }
    }
}
