/*
 * Reads the theme's colorPrimary once and keeps it in a static field. reset clears the field, so
 * the next getThemeColor call reads the attribute again.
 */
package app.system;

import android.content.Context;
import android.content.res.TypedArray;

import com.obvivik.R;

public class ThemeColorCache
{


    public static void reset() {
        themeColor = 0;
    }

	public static int themeColor;


	public static int getThemeColor(Context ctx) {
		// 0 means unset, so a resolved color of 0 or a failed lookup is looked up again on every
		// call.
		if(themeColor==0) {
			try{
				TypedArray array = ctx.obtainStyledAttributes(new int[] {R.attr.colorPrimary});
				themeColor = array.getColor(0, 0);
				array.recycle();
			}catch(Exception e) {
			}
		}
		return themeColor;
	}

}
