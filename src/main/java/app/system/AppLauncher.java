/*
 * Starts another installed app by its package name.
 */
package app.system;

import android.app.Activity;
import android.content.Intent;

/** Opens an installed app the way its launcher icon does. */
public class AppLauncher {

    public static void launch(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // The launch intent is null for a package that is missing or has no launcher entry, and
        // then nothing starts.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
