/*
 * Contract for a text animator: attach binds it to an HTextView, and draw paints one frame.
 */
package app.text.anim;

import android.graphics.Canvas;
import android.util.AttributeSet;

import com.obvivik.view.htextview.HTextView;

public interface TextAnimator {

    void attach(HTextView hTextView, AttributeSet attrs, int defStyle);

    void draw(Canvas canvas);
}
