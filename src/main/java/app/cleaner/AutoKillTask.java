/*
 * Kills every running process that the policy does not spare, in one pass through a process
 * scanner. A package is spared when AppPolicy allows it, or when it is whitelisted and not
 * blocked. Any other process has its pid, process name and package name killed and is logged.
 */
package app.cleaner;

import android.content.Context;

import app.cleaner.scan.AppWhitelist;
import app.cleaner.scan.ProcessScanner;
import app.model.AppPolicy;
import app.system.Logger;
import app.system.ProcessKiller;
import app.task.TimedTask;

public class AutoKillTask extends TimedTask {
	public ProcessScanner processLister;

	public AutoKillTask(Context con) {
		super(con);
		this.context = con;
		processLister = new ProcessScanner(con, this);
	}

	@Override
	public Void doInBackground(Object... params) {
		// This is the same scan call with the same mode argument 1 as the kill pass in
		// RamScanTask.
		processLister.scanProcesses(new ProcessScanner.ProcessCallback(){

			@Override
			public void onProcess(String packageName, String processName, int pid) {
				if(AppPolicy.isAllowed(packageName) || (!AppPolicy.isBlocked(packageName) && AppWhitelist.isWhitelisted(packageName)))
					return;
				ProcessKiller.killProcess(pid);
				ProcessKiller.killPackage(getContext(AutoKillTask.this), processName);
				ProcessKiller.killPackage(getAppContext(AutoKillTask.this), packageName);
				Logger.log("KILL:=" + packageName + ", " + processName + ", RAM: " + " PID=" + pid);
			}
			


		}, 1);

		return null;
	}

	public static Context getContext(AutoKillTask task) {
		return task.context;
	}

	/**
	 * Returns the same stored context as getContext.
	 */
	public static Context getAppContext(AutoKillTask task) {
		return task.context;
	}

}
