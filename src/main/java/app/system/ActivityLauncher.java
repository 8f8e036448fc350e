/*
 * Starts an intent from the given activity by passing it straight to startActivity, with no extra
 * checks.
 */
package app.system;

import android.app.Activity;
import android.content.Intent;

/** Starts a screen from an activity that may be finishing. */
public class ActivityLauncher {

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
