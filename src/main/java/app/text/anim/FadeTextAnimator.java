/*
 * Draws each frame by walking source and target characters by index in one loop, each with its own
 * running x cursor that starts at the centred start position. A source character with a match
 * moves by CharMatcher.interpolateX at twice the overall fraction. One without a match uses the
 * plain fraction for its fade and rise. Each unmatched target character gets its own alpha ramp,
 * delayed by duration / stagger per index, plus the shared upward slide.
 */
package app.text.anim;

import android.graphics.Canvas;

import app.text.util.CharMatcher;

/**
 * Matched chars slide. Unmatched sourceText chars fade out while rising by slide px. Unmatched
 * targetText chars fade in one after another, rising from slide px below the baseline. progress is
 * in the same units as duration.
 */
public class FadeTextAnimator extends BaseTextAnimator {
    /**
     * Vertical travel in pixels; left at 0, no character moves up or down.
     */
    public int slide;
    public float duration = 300;
    public int stagger = 20;

    public float progress;

    // Draws directly, without the color refresh of the base class.
    @Override public void draw(Canvas canvas) {
        // Local cursors shadow the fields, so this.sourceX and this.targetX stay the start
        // positions passed to interpolateX.
        float sourceX = this.sourceX;
        float targetX = this.targetX;
        int n = Math.max(this.sourceText.length(), this.targetText.length());
        for (int i = 0; i < n; i++) {
            // Drawing source text char.
            if (i < this.sourceText.length()) {
                // Overall fraction: with duration 300, stagger 20 and five target chars, the total
                // is 300 + 15×4 = 360, so progress 180 is 0.5.
                float totalDuration = (this.progress)
                        / (this.duration + this.duration / this.stagger * (this.targetText.length() - 1));
                sourcePaint.setTextSize(this.textSize);
                int targetIndex = CharMatcher.getTargetIndex(i, this.positions);
                if (targetIndex != -1) {
                    sourcePaint.setAlpha(255);
                    // Doubled and capped, so matched characters finish moving halfway through.
                    // Fraction 0.3 becomes 0.6, and 0.5 onward becomes 1.
                    totalDuration = totalDuration * 2f > 1f ? 1f : totalDuration * 2f;
                    float offsetX =
                            CharMatcher.interpolateX(i, targetIndex, totalDuration, this.targetX,
                                    this.sourceX, this.targetWidths, this.sourceWidths);
                    canvas.drawText("" + this.sourceText.charAt(i), 0, 1, offsetX, this.baselineY, this.sourcePaint);
                } else {
                    sourcePaint.setAlpha((int) (255 * (1 - totalDuration)));

                    // Lifts the fading character by fraction × slide above the baseline.
                    float offsetY = totalDuration * this.slide;
                    float offSetY = this.baselineY - offsetY;

                    float sourceWidth = this.sourceWidths[i];
                    float char_width = this.sourcePaint.measureText("" + this.sourceText.charAt(i));
                    float offsetX = (sourceWidth - char_width) / 2;
                    canvas.drawText("" + this.sourceText.charAt(i), 0, 1, sourceX  + offsetX, offSetY, this.sourcePaint);
                }

                sourceX += this.sourceWidths[i];
            }

            // Drawing target text char.
            if (i < this.targetText.length()) {
                if (!CharMatcher.isTargetMatched(i, this.positions)) {


                    // Each index waits duration × i / stagger before fading in over duration. With
                    // 300 and 20, index 2 starts at 30, and at progress 180 alpha is (int)(0.85 ×
                    // 150) = 127.
                    int alpha = (int) (255 / this.duration * (this.progress - this.duration * i / this.stagger));
                    alpha = alpha > 255 ? 255 : alpha;
                    alpha = alpha < 0 ? 0 : alpha;
                    this.targetPaint.setAlpha(alpha);

                    this.targetPaint.setTextSize(this.textSize);

                    float totalDuration = this.progress
                            / (this.duration + this.duration / this.stagger * (this.targetText.length() - 1));
                    float offsetY = totalDuration * this.slide;
                    // Starts slide px below the baseline and reaches it when the overall fraction
                    // hits 1.
                    float offSetY = this.baselineY + this.slide - offsetY;

                    float targetWidth = this.targetWidths[i];
                    float char_width = this.targetPaint.measureText("" + this.targetText.charAt(i));
                    float offsetX = (targetWidth - char_width) / 2;
                    canvas.drawText("" + this.targetText.charAt(i), 0, 1,
                            targetX + offsetX, offSetY, this.targetPaint);
                }

                // Advances for matched target characters too, which the source branch draws, so
                // later unmatched ones land in their own cells.
                targetX += this.targetWidths[i];
            }
        }
    }

    /**
     * Both hooks stay empty because draw is overridden and never calls drawFrame.
     */
    @Override public void initAnimator() {

    }

    @Override public void drawFrame(Canvas canvas) {

    }
}
