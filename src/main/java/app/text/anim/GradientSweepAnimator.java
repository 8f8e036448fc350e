/*
 * Draws targetText with a LinearGradient shader whose local matrix shifts right by speed pixels
 * each frame. It schedules the next frame 100 ms later, so the sweep keeps running while the view
 * draws. Nothing is drawn until a gradient has been assigned.
 */
package app.text.anim;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;

import app.text.util.DensityUtils;

/**
 * GradientSweepAnimator — applies a moving gradient shader over the text.
 */
public class GradientSweepAnimator extends BaseTextAnimator {

    public LinearGradient gradient;
    public int speed;
    public float offset;
    public Matrix gradientMatrix;

    @Override
    public void initAnimator() {
        gradientMatrix = new Matrix();
        // 7 dp per frame, which is 14 px at density 2.
        speed = DensityUtils.dpToPx(7);
    }

    @Override
    public void drawFrame(Canvas canvas) {
        if (gradientMatrix != null && gradient != null) {
            offset += speed;
            gradientMatrix.setTranslate(offset, 0);
            gradient.setLocalMatrix(gradientMatrix);
            targetPaint.setShader(gradient);

            canvas.drawText(targetText, 0, targetText.length(),
                    targetX, baselineY, targetPaint);
            textView.postInvalidateDelayed(100);
        }
    }
}
