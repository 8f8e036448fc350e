package app.text.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * DensityUtils — screen density conversion helpers.
 */
public final class DensityUtils {

    public static final float density;

    static {
        // The system density is read once, when the class loads. It ignores per-context overrides
        // and any later changes.
        density = Resources.getSystem().getDisplayMetrics().density;
    }

    /** Convert dp to pixels. */
    public static int dpToPx(int dp) {
        // 7 dp at density 2.625 is 18.375, which rounds to 18.
        return Math.round((float) dp * density);
    }

    /** Convert dp to pixels using the given context's density. */
    public static int dpToPxFor(Context context, float dp) {
        // Adding 0.5 and truncating rounds correctly only for non-negative values. For example,
        // -1.2 gives 0 here, while dpToPx-style rounding gives -1.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
