package app.ui.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;

import com.obvivik.R;

public class ConfirmDialogHelper {

    public interface ResultCallback {
        void onResult(boolean isChecked);
    }

    /**
     * onConfirm does nothing. The callback runs only from onCancel.
     */
    public static void showConfirmDialog(int action, Activity contextActivity,
                                      final int items, String filterText,
                                      final ResultCallback callback) {
        Resources contextResources = contextActivity.getResources();
        final InfoDialog dialog = new InfoDialog(contextActivity);

        String titleText = contextResources.getString(2131755199);
        String messageTemplate = contextResources.getString(2131755223);
        // Argument order must match the template's placeholders: item count first, then the filter
        // text.
        String formattedMessage = String.format(messageTemplate, items, filterText);

        String cancelText = contextResources.getString(R.string.cancel);
        String okText = contextResources.getString(2131755508);

        dialog.bind(new InfoDialog.InfoDialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                // Reports the toggle state.
                callback.onResult(dialog.toggleChecked);
            }
        }, new InfoDialog.InfoDialogContent(2131558483, null, titleText, formattedMessage, cancelText, okText));

        String toggleText = contextResources.getString(2131755222);
        // The toggle starts in the checked state.
        dialog.showToggle(toggleText, 2131558428, true);
        dialog.showAt(Gravity.CENTER);
    }
}
