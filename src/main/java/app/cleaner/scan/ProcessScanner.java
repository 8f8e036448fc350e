/*
 * Lists running app processes, then running services (up to 256), and hands each one to a
 * ProcessCallback. reportProcess derives the package name, drops white-listed packages and
 * AppInfo.packageName, and picks the callback form from flags. Neither list is checked against the
 * other, so a process found in both is reported twice.
 */
package app.cleaner.scan;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.model.WhiteListManager;
import app.ui.AppInfo;
import app.task.CancellableTask;

import java.util.List;

public class ProcessScanner {
	public CancellableTask task;
	public ActivityManager activityManager;
	public PackageManager packageManager;
	public Context context;

	public ProcessScanner(Context context, CancellableTask task) {
		this.context = context;
		this.task = task;
		activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = context.getPackageManager();
	}
	public void scanProcesses(ProcessCallback callback, int flags) {
        try {
            final List<ActivityManager.RunningAppProcessInfo> procs = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : procs) {
                if (task.isCancelled()) {
                    break;
                }

                reportProcess(callback, flags, info.processName, info.pid);
            }

            // Skips the service query when cancellation arrived during the process loop.
            if (task.isCancelled()) {
                return;
            }

            final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(256);
            for (ActivityManager.RunningServiceInfo info : services) {
                if (task.isCancelled()) {
                    break;
                }

                reportProcess(callback, flags, info.process, info.pid);
            }
        } catch (Exception e) {
        }
    }

	public final void reportProcess(ProcessCallback callback, int flags, String processName, int pid) {
        String packageName;
        // The text before the first colon is the package, e.g. "com.example.app:remote" gives
        // "com.example.app".
        if (processName.contains(":")) {
            packageName = processName.split(":")[0];
        } else {
            packageName = processName;
        }

        if (WhiteListManager.isWhite(packageName) || AppInfo.packageName.equals(packageName)) {
            return; // 在白名单中安全列表中的应用，排除
        }

        // Flags value 2 looks up label and icon and drops the process if the lookup fails. Value 3
        // passes null for both, and any other value uses the plain onProcess.
        if (flags == 2) {
            try {
                final ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                callback.onProcessWithLabel(packageName, processName, pid, packageManager.getApplicationLabel(appInfo).toString(), packageManager.getApplicationIcon(appInfo));
            } catch (Exception e) {
            }
        } else if (flags == 3) {
            callback.onProcessWithLabel(packageName, processName, pid, null, null);
        } else {
            callback.onProcess(packageName, processName, pid);
        }
    }

    /**
     * Both methods are empty, so a caller overrides only the one matching the flags it passes.
     */
    public static class ProcessCallback {
        public void onProcess(String packageName, String processName, int pid) {
        }

        public void onProcessWithLabel(String packageName, String processName, int pid, String label, Drawable icon) {
        }
    }
}
