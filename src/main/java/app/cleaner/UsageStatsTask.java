/*
 * Returns true only when the app-ops mode for usage stats is MODE_ALLOWED for this app's uid and
 * package; MODE_DEFAULT and every other mode count as not granted.
 */
package app.cleaner;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

// usage-access check for the scanners that read usage and storage statistics
public class UsageStatsTask {

	public static boolean hasUsageStatsPermission(Context context) {
		AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
				context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
	}
}
