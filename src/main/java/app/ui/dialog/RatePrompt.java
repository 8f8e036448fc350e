/*
 * Shows a rating request on every fifth call by keeping a counter under the "ratecount"
 * preference. A value of 999 turns the prompt off for good.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;

import com.obvivik.R;

import app.system.IntentUtil;
import app.system.Logger;
import app.ui.AppInfo;
import app.ui.PrefsManager;

public class RatePrompt {
    public static void showRatePrompt(final Activity activity) {

        PrefsManager prefsManager = PrefsManager.instance;
        // Without a PrefsManager instance nothing is counted or shown.
        if (prefsManager == null) {
            return;
        }

        int rateInt = prefsManager.readInt("ratecount");
        if (rateInt >= 999) {
            return;
        }

        Logger.log("rateInt="+rateInt);

        // Counts 0 to 3 are just incremented, so the fifth call, reading 4, shows the dialog. The
        // count is not advanced there, so each later call shows it again until a callback stores a
        // new value.
        if (rateInt % 5 != 4) {
            rateInt++;
            PrefsManager.instance.putInt("ratecount", rateInt);
        } else {
            Resources res = activity.getResources();
            InfoDialog dialog = new InfoDialog(activity);
            InfoDialog.InfoDialogContent dlgContent =
                    new InfoDialog.InfoDialogContent(0, AppInfo.packageName, res.getString(R.string.app_name),
                            res.getString(R.string.rate_prompt), res.getString(R.string.not_now), res.getString(R.string.ok));

            dialog.bind(new InfoDialog.InfoDialogListener() {
                @Override
                public void onConfirm() {
                    // show again after later opportunities
                    PrefsManager.instance.putInt("ratecount", 0);
                }

                @Override
                public void onCancel() {
                    // hide the prompt
                    PrefsManager.instance.putInt("ratecount", 999);
                    // The store page opens only after the sentinel is saved.
                    IntentUtil.openPlayStore(activity, AppInfo.packageName);
                }
            }, dlgContent);
            dialog.showAt(Gravity.CENTER);
        }

    }
}
