/*
 * Opens an ImageViewerDialog centred on the activity's window and has it show the image at path,
 * with a close listener that does nothing.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;

public class ImageViewerHelper {

    // show image viewer dialog
    public static void showImage(Activity activity, String path) {
        // The dialog is shown before dialog.showImage loads the image at path. Closing it runs a
        // listener that does nothing.
        ImageViewerDialog dialog = new ImageViewerDialog(activity);
        dialog.showAt(Gravity.CENTER);
        dialog.showImage(new ImageViewerDialog.CloseListener() {
            @Override
            public void onClose() {
            }
        }, path);
    }
}
