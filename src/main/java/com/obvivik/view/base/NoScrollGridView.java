/*
 * A GridView that receives no taps or scrolls, because dispatchTouchEvent never calls through to
 * the base class.
 */
package com.obvivik.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Consumes move events; all other events are not dispatched
		return ev.getAction() == MotionEvent.ACTION_MOVE;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passes both specs through unchanged, so the grid measures the same way a plain GridView
		// does.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
