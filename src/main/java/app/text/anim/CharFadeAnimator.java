/*
 * Draws one frame of a per-character change from sourceText to targetText. Characters that
 * CharMatcher paired slide from their old slot to their new one. Unmatched old characters fade and
 * shrink out, and unmatched new ones fade and grow in one after another. Progress is elapsed
 * divided by duration, both set by other code; positions, widths, paints and origins come from
 * BaseTextAnimator.
 */
package app.text.anim;

import android.graphics.Canvas;

import app.text.util.CharMatcher;

/**
 * CharFadeAnimator — fades individual characters when changing.
 */
public class CharFadeAnimator extends BaseTextAnimator {

    /**
     * Target character i starts appearing at elapsed = fadeWindow * i / charStagger and reaches
     * full size fadeWindow later. For example, with i of 2 it starts at 40 and completes at 440.
     */
    public float charStagger = 20f;
    public float fadeWindow = 400f;
    public long duration;
    public float elapsed;

    @Override
    public void initAnimator() {
    }

    @Override
    public void drawFrame(Canvas canvas) {
        float tx = targetX;
        float sx = sourceX;

        // A single index walks both strings, so the longer one decides the loop count.
        int maxLen = Math.max(sourceText.length(), targetText.length());

        for (int i = 0; i < maxLen; i++) {
            boolean drawSource = i < sourceText.length();
            boolean drawTarget = i < targetText.length();

            if (drawSource) {
                float ps = elapsed / duration;
                int matchIdx = CharMatcher.getTargetIndex(i, positions);

                if (matchIdx != -1) {
                    sourcePaint.setTextSize(textSize);
                    sourcePaint.setAlpha(255);
                    // Matched characters travel at twice the overall rate and stay at the target
                    // from ps 0.5 onward. For example, ps 0.3 puts them 0.6 of the way.
                    float interpVal = ps * 2f;
                    if (interpVal > 1f) interpVal = 1f;

                    // Matched characters are drawn once, at full size, from the source side. The
                    // target branch skips matched positions, so they are not drawn twice.
                    float xPos = CharMatcher.interpolateX(i, matchIdx, interpVal,
                            targetX, sourceX, targetWidths, sourceWidths);
                    canvas.drawText(String.valueOf(sourceText.charAt(i)),
                            0, 1, xPos, baselineY, sourcePaint);
                } else {
                    // Unmatched sourceText characters fade and shrink linearly to nothing at ps 1.
                    // They stay centred in their slot.
                    sourcePaint.setAlpha((int) (255 * (1 - ps)));
                    sourcePaint.setTextSize(textSize * (1 - ps));
                    float charW = sourcePaint.measureText(String.valueOf(sourceText.charAt(i)));
                    canvas.drawText(String.valueOf(sourceText.charAt(i)),
                            0, 1, sx + (sourceWidths[i] - charW) / 2, baselineY, sourcePaint);
                }
                // The slot origin advances even for faded characters, keeping later slots aligned.
                sx += sourceWidths[i];
            }

            if (drawTarget) {
                if (!CharMatcher.isTargetMatched(i, positions)) {
                    // Example: with i of 1 and elapsed 220, the start is 20, so the alpha is 255 /
                    // 400 × 200 = 127.5, truncated to 127.
                    int alpha = (int) (255f / fadeWindow * (elapsed - fadeWindow * i / charStagger));
                    if (alpha > 255) alpha = 255;
                    if (alpha < 0) alpha = 0;

                    float size = textSize * 1f / fadeWindow * (elapsed - fadeWindow * i / charStagger);
                    if (size > textSize) size = textSize;
                    if (size < 0) size = 0;

                    targetPaint.setAlpha(alpha);
                    targetPaint.setTextSize(size);
                    float charW = targetPaint.measureText(String.valueOf(targetText.charAt(i)));
                    canvas.drawText(String.valueOf(targetText.charAt(i)),
                            0, 1, tx + (targetWidths[i] - charW) / 2, baselineY, targetPaint);
                }
                tx += targetWidths[i];
            }
        }
    }
}
