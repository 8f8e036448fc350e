package app.text.anim;

import android.graphics.Canvas;

import app.text.util.CharMatcher;

/**
 * Matched chars slide. Unmatched targetText chars fade out while rising by slide px. Unmatched
 * sourceText chars fade in one after another, rising from slide px below the baseline. progress is
 * in the same units as duration.
 */
public class FadeTextAnimator extends BaseTextAnimator {
    public int slide;
    public float duration = 300;
    public int stagger = 20;

    public float progress;

    // Draws directly, without the color refresh of the base class.
    @Override public void draw(Canvas canvas) {
        // These local cursors advance per char; the fields stay the start positions for
        // interpolateX.
        float targetX = this.targetX;
        float sourceX = this.sourceX;
        int n = Math.max(this.sourceText.length(), this.targetText.length());
        for (int i = 0; i < n; i++) {
            // Drawing target text char.
            if (i < this.targetText.length()) {
                // Overall fraction: with duration 300, stagger 20 and five source chars, the total
                // is 300 + 15×4 = 360, so progress 180 is 0.5.
                float totalDuration = (this.progress)
                        / (this.duration + this.duration / this.stagger * (this.sourceText.length() - 1));
                sourcePaint.setTextSize(this.textSize);
                int sourceIndex = CharMatcher.getTargetIndex(i, this.positions);
                if (sourceIndex != -1) {
                    sourcePaint.setAlpha(255);
                    // Matched chars finish moving at half the overall time.
                    totalDuration = totalDuration * 2f > 1f ? 1f : totalDuration * 2f;
                    float offsetX =
                            CharMatcher.interpolateX(i, sourceIndex, totalDuration, this.sourceX,
                                    this.targetX, this.sourceWidths, this.targetWidths);
                    canvas.drawText("" + this.targetText.charAt(i), 0, 1, offsetX, this.baselineY, this.sourcePaint);
                } else {
                    sourcePaint.setAlpha((int) (255 * (1 - totalDuration)));

                    float offsetY = totalDuration * this.slide;
                    float offSetY = this.baselineY - offsetY;

                    float targetWidth = this.targetWidths[i];
                    float char_width = this.sourcePaint.measureText("" + this.targetText.charAt(i));
                    float offsetX = (targetWidth - char_width) / 2;
                    canvas.drawText("" + this.targetText.charAt(i), 0, 1, targetX  + offsetX, offSetY, this.sourcePaint);
                }

                targetX += this.targetWidths[i];
            }

            // Drawing source text char.
            if (i < this.sourceText.length()) {
                if (!CharMatcher.isTargetMatched(i, this.positions)) {


                    // Each char starts duration×i/stagger later; char 2 starts at 30 and is opaque
                    // at 330. The result is clamped to 0..255.
                    int alpha = (int) (255 / this.duration * (this.progress - this.duration * i / this.stagger));
                    alpha = alpha > 255 ? 255 : alpha;
                    alpha = alpha < 0 ? 0 : alpha;
                    this.targetPaint.setAlpha(alpha);

                    this.targetPaint.setTextSize(this.textSize);

                    float totalDuration = this.progress
                            / (this.duration + this.duration / this.stagger * (this.sourceText.length() - 1));
                    float offsetY = totalDuration * this.slide;
                    float offSetY = this.baselineY + this.slide - offsetY;

                    float targetWidth = this.sourceWidths[i];
                    float char_width = this.targetPaint.measureText("" + this.sourceText.charAt(i));
                    float offsetX = (targetWidth - char_width) / 2;
                    canvas.drawText("" + this.sourceText.charAt(i), 0, 1,
                            sourceX + offsetX, offSetY, this.targetPaint);
                }

                sourceX += this.sourceWidths[i];
            }
        }
    }

    @Override public void initAnimator() {

    }

    @Override public void drawFrame(Canvas canvas) {

    }
}
