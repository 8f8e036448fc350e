/*
 * Animates by walking source and target characters by index, with separate running x cursors
 * starting at the centred positions. It shares one overall fraction of progress over the staggered
 * total time. Unmatched source characters are drawn along a short path through their cell centre
 * that turns with an overshoot. After 70 % of the fraction they fade out while drifting by spread.
 * Unmatched target characters scale up from size 0 and fade in with a per-index delay, and the
 * base draw recolours both paints before each frame.
 */
package app.text.anim;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.OvershootInterpolator;

import app.text.util.CharMatcher;

/**
 * Matched chars slide. Unmatched sourceText chars swing on a rotating line through their cell
 * centre, then fade. Unmatched targetText chars grow and fade in one after another.
 */
public class OvershootTextAnimator extends BaseTextAnimator {
    /**
     * With stagger 20, each target index starts duration / stagger = 20 units after the previous
     * one.
     */
    public float duration = 400;
    public OvershootInterpolator interpolator;
    public int stagger = 20;
    /**
     * Vertical drift in pixels applied during the final fade; at 0 the fading characters stay in
     * place.
     */
    public float spread = 0f;

    public float progress;

    @Override public void initAnimator() {
        this.interpolator = new OvershootInterpolator();
    }

    @Override public void drawFrame(Canvas canvas) {
        float sourceX = this.sourceX;
        float targetX = this.targetX;
        int n = Math.max(this.sourceText.length(), this.targetText.length());
        for (int i = 0; i < n; ++i) {

            // Drawing source text char.
            if (i < this.sourceText.length()) {
                // Fraction of the staggered total. With three target characters, 400 + 20 × 2 =
                // 440 units, so progress 220 is 0.5.
                float totalDuration = (this.progress)
                        / (this.duration + this.duration / this.stagger * (this.targetText.length() - 1));
                this.sourcePaint.setTextSize(this.textSize);
                int targetIndex = CharMatcher.getTargetIndex(i, this.positions);
                if (targetIndex != -1) {
                    this.sourcePaint.setAlpha(255);
                    // Doubled and capped, so matched characters reach their target cells at
                    // fraction 0.5.
                    totalDuration = totalDuration * 2f > 1f ? 1f : totalDuration * 2f;
                    float offsetX =
                            CharMatcher.interpolateX(i, targetIndex, totalDuration, this.targetX,
                                    this.sourceX, this.targetWidths, this.sourceWidths);
                    canvas.drawText("" + this.sourceText.charAt(i), 0, 1, offsetX, this.baselineY, this.sourcePaint);
                } else {
                    this.sourcePaint.setAlpha(255);

                    // Half of the char cell width
                    float offsetY = sourceWidths[i] / 2;
                    float char_width = this.sourcePaint.measureText("" + this.sourceText.charAt(i));

                    // Scaled by 1.4, so the turn completes at fraction about 0.71. The
                    // OvershootInterpolator swings past 1 before settling on it.
                    float tick = 1.4f * totalDuration > 1 ? 1 : 1.4f * totalDuration;
                    float rad = interpolator.getInterpolation(tick);
                    // At rad 0 both branches give π, so the path starts horizontal and reads left
                    // to right. Odd indices then turn through 0.5π and even through 1.5π, putting
                    // their ends on opposite sides of the baseline.
                    double angle = Math.PI * (1 - rad);

                    // Top and bottom variants
                    if (i % 2 == 0) {
                        angle = Math.PI + rad * Math.PI;
                    }

                    // Horizontal centre of this character's cell, the pivot of the turning path.
                    float w = sourceX + offsetY;

                    // Start point on a circle of radius half the glyph width around (w,
                    // baselineY).
                    float x1 = (float) ((char_width / 2) * Math.cos(angle)) + w;
                    float y1 = baselineY + (float) ((char_width / 2) * Math.sin(angle));

                    // Stroke style lasts only for this character; it is reset to FILL below
                    // because the same paint draws matched characters.
                    this.sourcePaint.setStyle(Paint.Style.STROKE);

                    Path path = new Path();
                    path.moveTo(x1, y1);
                    // The end point mirrors the start through the pivot, so the path is a diameter
                    // through the cell centre.
                    float x2 = (sourceX + offsetY) * 2 - x1;
                    path.lineTo(x2, baselineY * 2 - y1);


                    // Up to 0.7 the character is only turned. After it, spr runs 0 to 1 over the
                    // last 0.3: at fraction 0.85, spr is 0.5, alpha is 127 and the path is shifted
                    // by half of spread.
                    if (totalDuration <= 0.7) {
                        canvas.drawTextOnPath("" + this.sourceText.charAt(i), path, 0f, 0f, sourcePaint);
                    } else {
                        float spr = (float) ((totalDuration - 0.7) / 0.3f);
                        sourcePaint.setAlpha((int) (255 * (1 - spr)));
                        float sp = this.spread * spr;

                        path = new Path();
                        path.moveTo(x1, y1 + sp);
                        path.lineTo(x2, baselineY*2 - y1 + sp);


                        canvas.drawTextOnPath("" + this.sourceText.charAt(i), path, 0f, 0f, sourcePaint);
                    }
                    this.sourcePaint.setStyle(Paint.Style.FILL);

                }

                sourceX += this.sourceWidths[i];
            }

            // Drawing target text char.
            if (i < this.targetText.length()) {
                if (!CharMatcher.isTargetMatched(i, this.positions)) {
                    int alpha = (int) (255 / this.duration * (this.progress - this.duration * i / this.stagger));
                    alpha = alpha > 255 ? 255 : alpha;
                    alpha = alpha < 0 ? 0 : alpha;

                    // Grows linearly over duration after the same per-index delay. With textSize
                    // 40, duration 400, index 1 and progress 220, the size is 40 / 400 × 200 = 20.
                    float size = 1 * this.textSize / this.duration * (this.progress - this.duration * i / this.stagger);
                    size = size > textSize ? textSize : size;
                    size = size < 0 ? 0 : size;

                    this.targetPaint.setAlpha(alpha);
                    // The changed size stays on targetPaint and is set afresh for each unmatched
                    // character.
                    this.targetPaint.setTextSize(size);

                    float targetWidth = this.targetWidths[i];
                    float char_width = this.targetPaint.measureText("" + this.targetText.charAt(i));

                    // Centres the shrunken glyph in its full-size cell: a 24 px cell with a 12 px
                    // glyph gives an offset of 6.
                    float offsetX = (targetWidth - char_width) / 2;

                    canvas.drawText("" + this.targetText.charAt(i), 0, 1,
                            targetX + offsetX, this.baselineY, this.targetPaint);
                }
                targetX += this.targetWidths[i];
            }
        }
    }
}
