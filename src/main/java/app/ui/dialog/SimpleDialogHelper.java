package app.ui.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;

import com.obvivik.R;

public class SimpleDialogHelper {

    // show simple info dialog
    public static void showInfoDialog(Activity activity, String title, String message) {
        Resources res = activity.getResources();
        InfoDialog dialog = new InfoDialog(activity);
        // The footer gets the OK text and cancel is null, so the cancel row is hidden. Both
        // listener methods are empty, so ok only closes the dialog.
        InfoDialog.InfoDialogContent content = new InfoDialog.InfoDialogContent(
                2131558483,
                null,
                title,
                message, res.getString(R.string.ok), null);
        dialog.bind(new InfoDialog.InfoDialogListener() {
            @Override
            public void onConfirm() {
            }
            @Override
            public void onCancel() {
            }
        }, content);
        dialog.showAt(Gravity.CENTER);
    }
}
