/*
 * Shows short toasts through the application context in ClearApp.AppCtx, so no activity is needed
 * once ClearApp.onCreate has set that field.
 */
package app.util.ui.toast;

import android.widget.Toast;

import com.obvivik.ClearApp;

// toast helpers on the application context
public class Utils {

    // short toast of the string resId formatted with fmtArgs; the second argument is unused
    public static void toastShortMessage(int resId, int unused, Object... fmtArgs) {
        Toast.makeText(ClearApp.AppCtx, ClearApp.AppCtx.getString(resId, fmtArgs), Toast.LENGTH_SHORT).show();
    }
}
