/*
 * Builds and shows a centred InfoDialog that offers to add a process or package to the white list
 * or take it off, then applies the answer through WhiteListManager. The entry's view type decides
 * which name is used (package or process name), which list check runs and which message line is
 * shown. Whether the entry is listed decides the icon, title and action button. The change runs
 * from the dialog's cancel callback, which updates WhiteListManager and then reports the new
 * listed state to the ConfirmDialogCallback.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;

import com.obvivik.R;

import app.model.AppProcess;
import app.model.WhiteListManager;

public class WhiteListConfirmDialog {

    /**
     * mode is only passed to addWhite. Removal uses the process view type instead.
     */
    public static void showConfirmDialog(Activity activity, AppProcess process, final int mode,
                                         final ConfirmDialogCallback callback) {
        Resources res = activity.getResources();
        InfoDialog dialog = new InfoDialog(activity);
        // package or process name
        String processName;
        // whether the entry is already listed
        final boolean isWhite;
        // message content
        final String message;

        // dialog content
        InfoDialog.InfoDialogContent content;
        // view types 2110 and 2100 use the package name
        if (process.getViewType() == 2110
                || process.getViewType() == 2100) {
            // get package name
            processName = process.getPackageName();
            // whether is protected by whitelist
            isWhite = WhiteListManager.isProtected(processName);
            // compose message
            String template = activity.getString(2131755444) + "<br>" + activity.getString(2131755462);
            // format message template with app label and package name
            message = String.format(template, process.getLabel(), processName);
        } else {
            // get process name
            processName = process.getProcessName();
            // whether is white
            isWhite = WhiteListManager.isWhite(processName);
            // Same two-line template as the package branch, but string 2131755475 fills the second
            // line, with the label and process name as its two arguments in that order.
            String template = activity.getString(2131755444) + "<br>" + activity.getString(2131755475);
            // format message template with app label and process name
            message = String.format(template, process.getLabel(), processName);
        }

        // view types 2150 and 2140 only show a notice
        if (process.getViewType() == 2150
                || process.getViewType() == 2140) {
            // View types 2150 and 2140 get no cancel row, so onCancel and the callback never run
            // for them and only the message is shown.
            content = new InfoDialog.InfoDialogContent(
                    2131558483,
                    null,
                    res.getString(2131755116),
                    message,
                    res.getString(R.string.ok),
                    null);
        } else {
            // Here the cancel row carries the action: labelled 2131755508 to unlist when already
            // listed, or OK to add otherwise. The footer uses R.string.no and onConfirm is empty.
            if (isWhite) {
                // Already listed: icon 2131558483, and string 2131755508 is both the title and the
                // action button's text.
                content = new InfoDialog.InfoDialogContent(
                        2131558483,
                        null,
                        res.getString(2131755508),
                        message,
                        res.getString(R.string.no),
                        res.getString(2131755508));
            } else {
                // Not listed: icon 2131558470, title 2131755304, and OK as the add action.
                content = new InfoDialog.InfoDialogContent(
                        2131558470,
                        null,
                        res.getString(2131755304),
                        message,
                        res.getString(R.string.no),
                        res.getString(R.string.ok));
            }
        }

        // onConfirm is bound to the footer's no button and does nothing, so that choice leaves
        // both lists unchanged.
        dialog.bind(new InfoDialog.InfoDialogListener() {
            @Override
            public void onCancel() {
                // isWhite was read when the dialog was built, so a list change while the dialog is
                // open is not seen here. For package-based types the check was isProtected, but
                // removal still goes through removeWhite. callback must be non-null.
                if (isWhite) {
                    // The reported value is the listed state after the change: false after a
                    // removal, true after an add.
                    WhiteListManager.removeWhite(processName, process.getViewType());
                    callback.onResult(false);
                } else {
                    WhiteListManager.addWhite(process.getLabel(), processName, mode);
                    callback.onResult(true);
                }
            }
            @Override
            public void onConfirm() {
            }
        }, content);
        dialog.showAt(Gravity.CENTER);
    }

    /**
     * Receives the entry's listed state after the dialog changed it; it is never called for view
     * types 2150 and 2140.
     */
    public interface ConfirmDialogCallback {
        public void onResult(boolean isWhite);
    }
}
