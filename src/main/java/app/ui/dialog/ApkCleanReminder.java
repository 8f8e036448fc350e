package app.ui.dialog;

import android.content.Context;
import android.content.res.Resources;

import app.cleaner.scan.ApkUninstaller;
import app.system.SizeFormatter;
import app.ui.PrefsManager;

import com.obvivik.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shared across prompts: holds the entries for the prompt now on screen. While it is non-empty,
 * showCleanPrompt returns without showing anything.
 */
public class ApkCleanReminder {
    public static List<String> pendingApks = new ArrayList();

    /**
     * Empties the list but keeps it, so the next showCleanPrompt is no longer blocked.
     */
    public static void clearPendingApks() {
        List<String> list = pendingApks;
        if (list != null) {
            list.clear();
        }
    }

    public static void showCleanPrompt(final Context context, String appName, final String url, long size) {
        // Only one prompt at a time: skip while entries are still pending
        if (pendingApks == null) {
            pendingApks = new ArrayList();
        } else if (pendingApks.size() != 0) {
            return;
        } else {
            pendingApks.add(url);
        }
        Resources resources = context.getResources();
        final OverlayDialog overlayDialog = new OverlayDialog(context.getApplicationContext());
        String description = resources.getString(2131755311);
        overlayDialog.bind(new OverlayDialog.OverlayDialogListener() {
            @Override
            public void onConfirm() {
                clearPendingApks();
            }

            @Override
            public void onCancel() {
                try {
                    if (ApkCleanReminder.pendingApks == null) {
                        return;
                    }

                    // Any exception ends the loop, so the remaining entries are skipped without
                    // notice.
                    Iterator it = ApkCleanReminder.pendingApks.iterator();
                    while (it.hasNext()) {
                        String name = (String) it.next();
                        ApkUninstaller.uninstall(name);
                    }
                } catch (Exception ex) {
                }
                clearPendingApks();
            }

            @Override
            public void onToggle(boolean state) {
                // Stored inverted: an unchecked toggle writes 1 and a checked toggle writes 0.
                PrefsManager.instance.putInt("remind_install_apk_clean", !state ? 1 : 0);
            }
        }, new OverlayDialog.OverlayDialogContent(null, resources.getString(R.string.app_name), String.format(description, new Object[]{appName, SizeFormatter.formatSize(size, 1)}), resources.getString(2131755450), resources.getString(R.string.no), resources.getString(2131755174)));
    }
}
