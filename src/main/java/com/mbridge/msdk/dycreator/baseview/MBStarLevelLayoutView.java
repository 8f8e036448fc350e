/*
 * Builds a row of five star icons for a rating display, spacing them with a 5 dp left margin
 * converted to pixels by the local dip2px helper.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.tools.ResourceUtil;

public class MBStarLevelLayoutView extends MBLinearLayout {
    public MBStarLevelLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, so 5 dp at density 1.5 gives
     * 7.5 + 0.5 = 8 px; a null context or resources yields 0.
     */
    public static int dip2px(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }
        return (int) ((dp * resources.getDisplayMetrics().density) + 0.5f);
    }

    public void setRating(int rating) {
        removeAllViews();
        // Zero counts as full marks and fills all five stars; a rating above five also fills five,
        // and a negative one fills none.
        if (rating == 0) {
            rating = 5;
        }
        for (int star = 0; star < 5; star++) {
            ImageView imageView = new ImageView(getContext());
            // Size is 30 raw pixels, not dp, unlike the margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
            if (star < rating) {
                imageView.setImageResource(ResourceUtil.getResId(SdkController.getInstance().getContext(), "mbridge_demo_star_sel", "drawable"));
            } else {
                imageView.setImageResource(ResourceUtil.getResId(SdkController.getInstance().getContext(), "mbridge_demo_star_nor", "drawable"));
            }
            layoutParams.leftMargin = dip2px(getContext(), 5.0f);
            addView(imageView, layoutParams);
        }
    }
}
