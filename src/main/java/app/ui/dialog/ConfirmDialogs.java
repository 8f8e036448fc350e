/*
 * Picks a branch by checking the value ClassNames.getSimpleName returns for appName against
 * FileTypes' image, video and audio extension sets. An image path goes to ImageViewerHelper. A
 * video or audio path gets a two-button dialog whose onCancel opens the file with
 * IntentUtil.openFile. Any other path gets a dialog that only closes.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;

import com.obvivik.R;

import app.cleaner.scan.FileTypes;
import app.system.ClassNames;
import app.system.IntentUtil;

public class ConfirmDialogs {

    /**
     * Images go to ImageViewerHelper instead of an InfoDialog; video and audio get a two-button
     * dialog; anything else gets an OK-only one.
     */
    public static void showConfirmDialog(final Activity activity, String appName, final String path) {

        Resources res = activity.getResources();

        InfoDialog dialog = new InfoDialog(activity);
        // The template takes appName first and the path second.
        String content =
                String.format(activity.getString(R.string.confirm_file_to_delete) + "<br>"
                                + activity.getString(R.string.confirm_file_to_delete_file),
                        appName, path);


        // Extension-set lookups are exact contains checks on this value, so any difference in its
        // form sends the path to the last branch.
        final String fileExtension = ClassNames.getSimpleName(appName);


        if (FileTypes.imageExtensions.contains(fileExtension)) {
            ImageViewerHelper.showImage(activity, path);
        }else if(FileTypes.videoExtensions.contains(fileExtension) || FileTypes.audioExtensions.contains(fileExtension)){
            InfoDialog.InfoDialogContent dlgContent =
                    new InfoDialog.InfoDialogContent(R.mipmap.ic_launcher, null, res.getString(R.string.confirm_file_to_delete_title), content,
                            res.getString(R.string.no), res.getString(R.string.ok));

            dialog.showAt(Gravity.CENTER);
            dialog.bind(new InfoDialog.InfoDialogListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                    // This listener method, not onConfirm, is the one that opens the path.
                    IntentUtil.openFile(activity, path);
                }
            }, dlgContent);
        } else {
            InfoDialog.InfoDialogContent dlgContent =
                    new InfoDialog.InfoDialogContent(R.mipmap.ic_launcher, null, res.getString(R.string.confirm_file_to_delete_audio_title), content,
                            res.getString(R.string.ok), null);

            dialog.showAt(Gravity.CENTER);
            dialog.bind(new InfoDialog.InfoDialogListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {

                }
            }, dlgContent);
        }
    }
}
