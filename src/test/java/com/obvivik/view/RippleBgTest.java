/*
 * Builds a ripple background straight from a hand-made attribute set and checks how each attribute
 * lands: circle count, circle size, paint colour and style, scale and the start delay between
 * circles. It then checks that the circles stay hidden until beginRipple shows them and starts the
 * animation.
 */
package com.obvivik.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obvivik.R;
import com.obvivik.view.other.RippleBg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: the ripple background built from a layout's attributes: its circles, their size, colour and spread. */
@RunWith(RobolectricTestRunner.class)
public class RippleBgTest {

    @Test
    public void ripplesFromLayoutAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rb_color, "#ff2196f3")
                .addAttribute(R.attr.rb_duration, "2000")
                .addAttribute(R.attr.rb_radius, "10px")
                .addAttribute(R.attr.rb_rippleAmount, "3")
                .addAttribute(R.attr.rb_scale, "4.5")
                .addAttribute(R.attr.rb_strokeWidth, "2px")
                .addAttribute(R.attr.rb_type, "strokeRipple")
                .build();
        RippleBg ripple = new RippleBg(activity, attrs);
        activity.setContentView(ripple);

        assertEquals(3, ripple.getChildCount());
        assertEquals(36, ripple.getChildAt(0).getLayoutParams().width); // 3 × (10 + 2)
        // The strokeRipple type gives a stroked paint in the rb_color value.
        assertEquals(0xff2196f3, ripple.circlePaint.getColor());
        assertEquals(Paint.Style.STROKE, ripple.circlePaint.getStyle());
        assertEquals(4.5f, ripple.scale, 0f);
        // The start delay spreads the duration over the circles with integer division: 2000 / 3 =
        // 666.
        assertEquals(2000 / 3, ripple.startDelay);
        // The last circle is still hidden before beginRipple.
        assertEquals(View.INVISIBLE, ripple.getChildAt(2).getVisibility());

        ripple.beginRipple();
        assertEquals(View.VISIBLE, ripple.getChildAt(2).getVisibility());
        assertTrue(ripple.isRunning());
    }
}
