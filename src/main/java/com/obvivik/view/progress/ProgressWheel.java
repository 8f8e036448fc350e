/*
 * Draws a 270-degree arc with a 3 dp stroke and spins it by redrawing on every animation frame,
 * each draw moving the start angle it keeps between frames.
 */
package com.obvivik.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obvivik.R;

/** A spinning arc, shown while a row is still being filled. */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(R.color.primary));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the whole stroke width keeps the stroke, which is centred on the oval's
        // edge, inside the view.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        // Steps 12 degrees per frame and wraps at 360, so a full turn takes 30 frames; requesting
        // the next frame here keeps the arc spinning for as long as the view is drawn.
        angle = (angle + 12) % 360;
        postInvalidateOnAnimation();
    }
}
