/*
 * Builds a confirmation text for a WhiteEntry and shows it in a centred InfoDialog. The listener's
 * onCancel removes the entry from WhiteListManager by package name and type, then reports through
 * Callback; onConfirm does nothing.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;

import com.obvivik.R;

import app.model.WhiteEntry;
import app.model.WhiteListManager;

public class ChoiceDialog {
    public interface Callback {
        public void onConfirmed();
    }

    public static void showChoiceDialog(final Activity activity, final WhiteEntry whiteEntry, final Callback callback) {
        Resources res = activity.getResources();

        InfoDialog dialog = new InfoDialog(activity);
        // Type 2100 selects the file-line template, and any other type the package template. Both
        // fill the name first and the package name second.
        String content = whiteEntry.getType() == 2100?
                String.format(activity.getString(R.string.confirm_file_to_delete) + "<br>"
                                + activity.getString(R.string.confirm_file_to_delete_file),
                        whiteEntry.getName(), whiteEntry.getPackageName()):
                String.format(activity.getString(R.string.confirm_file_to_delete) + "<br>"
                                + activity.getString(R.string.package_),
                        whiteEntry.getName(), whiteEntry.getPackageName());

        InfoDialog.InfoDialogContent dlgContent =
                new InfoDialog.InfoDialogContent(R.mipmap.ic_launcher, null, res.getString(R.string.ad_title), content,
                        res.getString(R.string.no), res.getString(R.string.yes));

        // The listener and content are bound before showAt displays the dialog.
        dialog.bind(new InfoDialog.InfoDialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                // Removed before the callback runs, so onConfirmed sees the list without this
                // entry.
                WhiteListManager.removeWhite(whiteEntry.getPackageName(), whiteEntry.getType());
                callback.onConfirmed();
            }
        }, dlgContent);
        dialog.showAt(Gravity.CENTER);
    }


}
