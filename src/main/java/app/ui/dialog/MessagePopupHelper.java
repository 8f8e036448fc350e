package app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;

public class MessagePopupHelper {

    // show message dialog
    public static void showMessage(Activity activity, String message) {
        // The dialog is shown before showImage fills it with the message. Closing it runs a
        // listener that does nothing.
        ImageViewerDialog dialog = new ImageViewerDialog(activity);
        dialog.showAt(Gravity.CENTER);
        dialog.showImage(new ImageViewerDialog.CloseListener() {
            @Override
            public void onClose() {
            }
        }, message);
    }
}
