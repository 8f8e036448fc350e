/*
 * Checks and requests external storage read and write permission. Below Android 6.0, hasPermission
 * reports granted without asking, since runtime permissions start at that level.
 * requestStoragePermissions returns true only when it actually had to show the request.
 */
package app.system;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil
{


    public static boolean hasStoragePermissions(Context context) {
        // The non-short-circuit & evaluates both checks, and the result is true only if both are
        // granted.
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                & hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasPermission(Context context, String p) {
        return Build.VERSION.SDK_INT<Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean requestStoragePermissions(Activity act) {
        boolean rtn = false;

        if (! hasStoragePermissions( act ) ) {
            rtn = true;
            // The answer arrives later in the activity's onRequestPermissionsResult with request
            // code 1. A true return means the user was asked, not that access was granted.
            ActivityCompat.requestPermissions(
                    act,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
        return rtn;
    }

}
