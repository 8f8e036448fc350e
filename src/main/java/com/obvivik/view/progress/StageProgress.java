/*
 * Draws a horizontal bar of colored stage segments whose widths follow a weight array, with a
 * round dot at each end. setStageWeights stores the weights, works out the overall progress and
 * redraws. onDraw paints a base track, then the two dots colored by that progress, then the
 * segments from left to right.
 */
package com.obvivik.view.progress;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class StageProgress extends View {

	public Resources resources;
	public final int topMargin = dpToPx(15);
	public final int dotSize = dpToPx(10);
	public int bottom, top;
	public float[] stageWeights;
	public int[] colors;
	public RectF rect;
	public Paint paint;
	public float progress;

	/**
	 * Sums every weight except the last into progress and caps it at 1, then subtracts it from the
	 * last entry of the passed array itself; e.g. {0.2, 0.3, 0.1, 0, 1} gives progress 0.6 and
	 * leaves 0.4 last.
	 */
	public float setStageWeights(float[] stageWeights) {
		this.stageWeights = stageWeights;
		progress = 0;
		for (int i = 0; i < this.stageWeights.length - 1; i++) {
			progress += this.stageWeights[i];
		}
		if (progress - 1.0f > 0.0000001) {//总和超过1时截断为1
			progress = 1.0f;
		}
		this.stageWeights[stageWeights.length - 1] -= progress;
		invalidate();
		return progress;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int end = getWidth() - dotSize;
		// Paint, track rect and stage colors are built once, on the first draw, using the width at
		// that time.
		if (rect == null) {
			paint = new Paint();
			rect = new RectF(dotSize / 2, top, end, bottom);
			colors = new int[]{
					getColorById(2131034199),
					getColorById(2131034200),
					getColorById(2131034201),
					getColorById(2131034202),
					getColorById(2131034203),
			};
		}
		//先画最底层
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getColorById(2131034226));
		paint.setAntiAlias(true);
		canvas.drawRect(rect, paint);
		int start = dotSize / 2;
		// The start dot takes the first stage color once there is any progress; otherwise it keeps
		// the track color.
		if (progress > 0.0001) {
			paint.setColor(colors[0]);
			canvas.drawCircle(start, top + dotSize / 2, dotSize / 2, paint);
		} else {
			canvas.drawCircle(start, top + dotSize / 2, dotSize / 2, paint);
		}
		if (1.0f - progress <= 0.0001 && stageWeights.length > 1) {//进度已满
			paint.setColor(colors[stageWeights.length - 1]);
		} else {
			paint.setColor(getColorById(2131034226));
		}
		canvas.drawCircle(end, top + dotSize / 2, dotSize / 2, paint);
		for (int i = 0; i < stageWeights.length; i++) {
			// Segments are laid end to end, each weight scaled by end: with end 200 and start 5, a
			// weight of 0.2 reaches x = 45 and a following 0.3 reaches 105.
			int stageLength = (int) (stageWeights[i] * end) + start;
			paint.setColor(colors[i]);
			canvas.drawRect(start, top, stageLength, bottom, paint);
			start = stageLength;
		}
	}

	public final int dpToPx(float dpVal) {
		if (resources == null) {
			resources = getResources();
		}
		// Rounds to the nearest pixel: 15 dp at density 1.5 gives 23 px.
		return (int)(dpVal * resources.getDisplayMetrics().density + 0.5f);
	}

	public final int getColorById(int colorId) {
		if (resources == null) {
			resources = getResources();
		}
		return resources.getColor(colorId);
	}

	public StageProgress(Context context) {
		this(context, null);
	}

	public StageProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StageProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		top = topMargin;
		bottom = top + dotSize;
		stageWeights = new float[]{0, 0, 0, 0, 0};
		// Because progress starts at 100, a draw before setStageWeights shows both end dots in
		// stage colors.
		progress = 100;
	}
}
