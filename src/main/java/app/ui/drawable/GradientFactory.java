/*
 * Builds a GradientDrawable filled with bg, with corners rounded by radius and a stroke
 * borderWidth wide in the colour border.
 */
package app.ui.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class GradientFactory {

    public static Drawable createRoundedBox(int bg, int border, int radius, int borderWidth){

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bg);
        drawable.setCornerRadius(radius);
        drawable.setStroke(borderWidth, border);
        return drawable;
    }
}
