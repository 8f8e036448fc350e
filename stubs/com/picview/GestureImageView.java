package com.picview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the pinch-zoom image view of a library that can't be had here: a plain ImageView,
 * without the zoom gestures.
 */
public class GestureImageView extends ImageView {
    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
