/*
 * Shows a centered InfoDialog titled with the app name plus a toggle row, passing ok-row and
 * cancel-row clicks to the caller's listener.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;

import com.obvivik.R;

public class AppDialogHelper {

    public static void showAppDialog(Activity activity,
                                     InfoDialog.InfoDialogListener listener) {
        InfoDialog dialog = new InfoDialog(activity);
        Resources res = activity.getResources();
        String appName = activity.getResources().getString(R.string.app_name);
        // The final argument labels the cancel row, which InfoDialog blocks with a toast until the
        // toggle is checked.
        dialog.bind(listener, new InfoDialog.InfoDialogContent(
                2131558483,
                null,
                appName,
                res.getString(2131755042),
                res.getString(R.string.no),
                res.getString(R.string.ok)
        ));
        // toggle row, initially unchecked
        dialog.showToggle(res.getString(2131755056),
                2131558430,
                false);

        dialog.showAt(Gravity.CENTER);
    }
}
