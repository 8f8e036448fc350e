package com.mbridge.msdk.foundation.tools;

import android.content.Context;

/** Stand-in for Mintegral's density helper: dp to whole pixels, 0 without a context. */
public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
