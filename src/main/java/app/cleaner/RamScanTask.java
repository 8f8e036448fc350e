/*
 * Makes two passes over the running processes with a ProcessScanner. The first pass, mode 1, kills
 * each process whose package the policy does not spare. The second pass, mode 2, receives each
 * process with its label and icon. It fills the shared ProcessIndex.items with one AppProcess per
 * package: check state 0 for spared packages and 1 for the rest. ProcessIndex is cleared first, so
 * the list holds only this run's results.
 */
package app.cleaner;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.cleaner.scan.AppWhitelist;
import app.cleaner.scan.ProcessScanner;
import app.model.AppPolicy;
import app.model.AppProcess;
import app.model.ProcessIndex;
import app.system.Logger;
import app.system.ProcessKiller;
import app.task.TimedTask;

import java.util.HashSet;

public class RamScanTask extends TimedTask {

    public ProcessScanner processLister;

    public RamScanTask(Context con) {
        super(con);
        this.context = con;
        processLister = new ProcessScanner(con, this);
    }

    @Override
    public Void doInBackground(Object... params) {
        ProcessIndex.clear();
        processLister.scanProcesses(new ProcessScanner.ProcessCallback() {

            @Override
            public void onProcess(String packageName, String processName, int pid) {
                // A package is spared when AppPolicy allows it, or when it is whitelisted and not
                // blocked. A block overrides the whitelist, but not an allow.
                if (AppPolicy.isAllowed(packageName) || (!AppPolicy.isBlocked(packageName) && AppWhitelist.isWhitelisted(packageName)))
                    return;
                ProcessKiller.killProcess(pid);
                ProcessKiller.killPackage(getContext(RamScanTask.this), processName);
                ProcessKiller.killPackage(getAppContext(RamScanTask.this), packageName);
                Logger.log("KILL:=" + packageName + ", " + processName + ", RAM: " + " PID=" + pid);
            }
        }, 1);


        // Only the first report of each package name is kept. Later reports with the same name are
        // dropped.
        final HashSet<String> keys = new HashSet<>();
        processLister.scanProcesses(new ProcessScanner.ProcessCallback() {

            @Override
            public void onProcessWithLabel(String packageName, String processName, int pid, String label, Drawable icon) {

                if (keys.contains(packageName)) {
                    return;
                }
                keys.add(packageName);
                AppProcess obj = new AppProcess(packageName, pid, label);
                // This uses the same rule as the kill pass, so a package still seen here after
                // that pass gets state 1.
                boolean isAllowed = AppPolicy.isAllowed(packageName) ||
                        (!AppPolicy.isBlocked(packageName) && AppWhitelist.isWhitelisted(packageName));
                // 0 keeps the process, 1 marks it to be killed
                if (isAllowed) {
                    obj.setCheckState(0);
                } else{
                    obj.setCheckState(1);
                }

                ProcessIndex.items.add(obj);
                Logger.log("LIVE:=" + packageName + ", " + processName + ", RAM: " + " PID=" + pid);
            }
        }, 2);

        markCancelled();
        return null;
    }

    /**
     * Both accessors return the same context field.
     */
    public static Context getContext(RamScanTask task) {
        return task.context;
    }

    public static Context getAppContext(RamScanTask task) {
        return task.context;
    }
}
