/*
 * Caches display size and density in static fields, so callers can read screen dimensions and
 * convert dp to pixels cheaply. Each size getter fills width and height together on the first call
 * and returns the cached values afterwards. initDensity must run before dpToPx, since density
 * starts at 0.
 */
package app.system;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil
{
    
	public static float density ;
    /**
     * -1 marks the size as not yet read.
     */
    public static int screenWidth=-1;
    public static  int screenHeight=-1;

    public static int getScreenHeight(Context context)
    {
        if(screenHeight==-1)
        {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            int height = outMetrics.heightPixels;
            screenWidth = width;
            screenHeight = height;
        }

        return screenHeight;
    }
	
	
	public static int getScreenWidth(Context context)
    {
		// Both getters test screenHeight, so whichever runs first fills both fields.
		if(screenHeight==-1)
		{
			WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			int width = outMetrics.widthPixels;
			int height = outMetrics.heightPixels;
			screenWidth = width;
			screenHeight = height;
		}

		return screenWidth;
    }
	
	public static void initDensity(Context context)
    {
		density = context.getResources().getDisplayMetrics().density;
		
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dp * density + 0.5f);
    }

}
