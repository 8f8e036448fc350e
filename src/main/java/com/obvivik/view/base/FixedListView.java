/*
 * A ListView that measures its height with a very large AT_MOST limit, so it grows to fit all its
 * rows instead of scrolling inside a fixed height.
 */
package com.obvivik.view.base;

import android.content.Context;
import android.util.AttributeSet;

public class FixedListView extends MyListView {

	public FixedListView(Context context) {
		super(context);
	}

	public FixedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Shifting by two keeps the size within the bits a MeasureSpec reserves for size, since
		// its top two bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
