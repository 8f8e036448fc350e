package app.text.anim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;

import app.text.util.CharMatcher;

/**
 * Matched chars slide to their new places, unmatched sourceText chars fade, and unmatched
 * targetText chars drop onto the baseline with a bounce. progress is a 0..1 fraction.
 */
public class BounceTextAnimator extends BaseTextAnimator {

    public Paint paint;
    public Matrix matrix;
    public float progress;

    /**
     * These are the sparkle frames; slots left unset stay null and are skipped when drawn.
     */
    public Bitmap[] frames = new Bitmap[50];
    public float bitmapWidth;
    public int bounceHeight = 0;

    @Override public void initAnimator() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);

        matrix = new Matrix();

    }

    @Override public void drawFrame(Canvas canvas) {
        // These are running x cursors; this.targetX and this.sourceX stay the start positions
        // passed to interpolateX.
        float sourceOffset = this.sourceX;
        float targetOffset = this.targetX;
        int n = Math.max(this.sourceText.length(), this.targetText.length());
        boolean visibleTarget = false;

        float alpha = this.progress;

        for (int i = 0; i < n; ++i) {

            // Drawing source text char.
            if (i < this.sourceText.length()) {
                // sourcePaint draws sourceText chars, and targetPaint draws targetText chars.
                sourcePaint.setTextSize(this.textSize);
                int targetIndex = CharMatcher.getTargetIndex(i, this.positions);
                if (targetIndex != -1) {
                    sourcePaint.setAlpha(255);
                    // Movement completes at half progress, so progress 0.25 is half the way.
                    float charXOffset = alpha * 2f > 1.0f ? 1.0f : alpha * 2f;
                    float offsetX = CharMatcher.interpolateX(i, targetIndex, charXOffset,
                            targetX, sourceX, targetWidths, sourceWidths);
                    canvas.drawText("" + this.sourceText.charAt(i), 0, 1, offsetX, baselineY,
                            sourcePaint);
                } else {
                    float charAlpha = alpha * 2f > 1f ? 1f : alpha * 2f;
                    // Fades from 255 to 0 by progress 0.5.
                    sourcePaint.setAlpha((int) (255 * (1 - charAlpha)));
                    canvas.drawText("" + this.sourceText.charAt(i), 0, 1, sourceOffset, baselineY,
                            sourcePaint);
                }

                sourceOffset += this.sourceWidths[i];
            }

            // Drawing target text char.
            if (i < this.targetText.length()) {
                if (!CharMatcher.isTargetMatched(i, this.positions)) {

                    Interpolator interpolator = new BounceInterpolator();
                    float interpolation = interpolator.getInterpolation(alpha);

                    visibleTarget = true;
                    this.targetPaint.setAlpha(255);

                    targetPaint.setTextSize(textSize);

                    // Bouncing alphabet
                    float centerY = baselineY;
                    float height = bounceHeight;
                    // The char starts 2×bounceHeight above the baseline and lands on it at
                    // progress 1; a bounceHeight of 0 keeps chars on the baseline.
                    float heightOffset = (1 - interpolation) * (height *2);
                    float offSetY = centerY - heightOffset;

                    float targetWidth = this.targetWidths[i];
                    float char_width = this.targetPaint.measureText("" + this.targetText.charAt(i));
                    // Centres the glyph in its measured cell.
                    float offsetX = (targetWidth - char_width) / 2;
                    canvas.drawText("" + this.targetText.charAt(i), 0, 1,
                            targetOffset + offsetX, offSetY, this.targetPaint);
                }
                targetOffset += this.targetWidths[i];
            }

        }

        // The sparkle is drawn only mid-animation, and only while some unmatched target char is
        // drawn.
        if (alpha > 0.3 && alpha < 1 && visibleTarget) {

            // Bouncing bitmap sparkle
            float x = this.targetX + (targetOffset - this.targetX) / 2;
            drawBitmapFrame(canvas, x, this.baselineY- 50, alpha);
        }
    }

    public final void drawBitmapFrame(Canvas canvas, float x, float y, float alpha){
        Bitmap sparkle = frames[0];
        int frame = 0;

        // pick proper frame for sparkle animation
        frame = (int) (50 * alpha);
        frame = frame >= 0 ? frame : 0;
        try {
            sparkle = frames[frame >= 50 ? 49: frame];
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if (sparkle != null) {
            // Centres the bitmap on (x, y), never starting left of 0 horizontally.
            canvas.translate(x - bitmapWidth / 2 > 0 ? x - bitmapWidth / 2 : 0,
                    y - sparkle.getHeight() / 2);
            canvas.drawBitmap(sparkle, matrix, paint);
        }
    }
}
