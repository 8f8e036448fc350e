/*
 * Wraps one AlertDialog, created in the constructor with a cancel button. The text and the confirm
 * and cancel listeners are set on it before show.
 */
package app.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

// tip dialog with confirm / cancel, as MyWebView shows when a page's certificate fails its check
public class InfoDialog {

    private final AlertDialog dialog;

    public InfoDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity).create();
        // The negative button cancels the dialog, which also runs the listener given to
        // setCancelListener.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel),
                (d, which) -> d.cancel());
    }

    public void setTipText(String text) {
        dialog.setMessage(text);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        // Call this before show; the button label is the platform's OK text, and calling it again
        // replaces the earlier listener.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, dialog.getContext().getString(android.R.string.ok), listener);
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void show() {
        dialog.show();
    }
}
