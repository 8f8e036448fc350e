/*
 * Shows a centred InfoDialog with an AppProcess's package name, display name and last-used date.
 * From the listener's onCancel it marks the process as selected, launches it, sets its priority to
 * 3, and five seconds later refreshes the adapter.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.Gravity;

import com.obvivik.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import app.model.AppProcess;
import app.system.AppLauncher;
import app.ui.adapter.ItemListAdapter;

public class ReceiptDialog {
    public static void showReceipt(final Activity activity, final ItemListAdapter adapter, final AppProcess ps) {
        InfoDialog dlg = new InfoDialog(activity);

        // getLastUsed is taken as epoch milliseconds and formatted in the long date style of the
        // default locale.
        String lastUsedDate = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(new Date(ps.getLastUsed()));

        // The three templates are joined and then filled in order with the process name, the
        // display name and the date.
        String description = String.format(activity.getString(R.string.package_) + "<br>"
                        + activity.getString(2131755579) + "<br>"
                        + activity.getString(R.string.last_used), ps.getProcessName(),
                ps.getDisplayName(),
                lastUsedDate);

        InfoDialog.InfoDialogContent content = new InfoDialog.InfoDialogContent(0, ps.getProcessName(), ps.getLabel(),
                description,
                activity.getString(R.string.cancel), activity.getString(R.string.receipt_launch));

        dlg.bind(new InfoDialog.InfoDialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                // Stored in a static field, so it is shared by every ItemListAdapter and outlives
                // this dialog.
                ItemListAdapter.selectedProcess = ps;
                AppLauncher.launch(activity, ps.getProcessName());
                ps.setPriority(3);


                // Posted on the decor view so the refresh runs on the UI thread after the launched
                // app has had time to start.
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the refresh if the activity finished during the five-second wait.
                        if (activity != null && !activity.isFinishing())
                            adapter.notifyDataSetChanged();
                    }
                }, 5000);
            }
        }, content);
        dlg.showAt(Gravity.CENTER);
    }



}
