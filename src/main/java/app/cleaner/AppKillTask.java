/*
 * Kills the running processes whose package has check state 1 among the children of the first item
 * in a process tree, while moving a progress position forward. doInBackground copies each child's
 * process name and check state into processLevels. It then runs five dry scans and one real scan
 * over the activity manager's running processes and running services. Each scan passes every name
 * and pid to checkProcess, which turns the name into a package and acts only on level-1 packages.
 * The task cancels itself at the end.
 */
package app.cleaner;

import android.app.ActivityManager;
import android.content.Context;

import app.model.AppProcess;
import app.model.ProcessTree;
import app.system.Logger;
import app.system.ProcessKiller;
import app.task.TimedTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AppKillTask extends TimedTask {
	public HashSet<String> pendingKills=new HashSet<>();
	public HashMap<String, Integer> processLevels = new HashMap<>();
	public List<AppProcess> apps;
	public int killCount=0;
	public AppKillTask(Context con, ProcessTree record) {
		super(con);
		killCount=0;
		// Only the children of the first root item are used, so the tree must hold at least one
		// item.
		apps=record.getItems().get(0).getChildren();
	}



	public final void scanProcesses(boolean realKill) {
		try {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> procList = activityManager
					.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo p : procList) {
				if (isCancelled())
					return;
				checkProcess(realKill, p.processName, p.pid);
			}
			if (isCancelled())
				return;
			// Services are capped at 256 entries, and a process already met in the loop above can
			// be met again here.
			List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(256);
			for (ActivityManager.RunningServiceInfo p : serviceList) {
				if (isCancelled())
					return;
				checkProcess(realKill, p.process, p.pid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void checkProcess(boolean realKill, String processName, int pid) {
		try {
			// A name such as "com.example:remote" gives the package "com.example", and a name
			// without a colon is its own package.
			String pkg = processName;
			if (processName.contains(":"))
				pkg = processName.split(":")[0];
			// Processes whose package is not among the tree's children are ignored.
			if (processLevels.containsKey(pkg)) {
				int l = processLevels.get(pkg);
				if (realKill) {
					if (l == 1) {
						Logger.log("kill " + pid + ", " + processName);
						// The pid and the package, with and without the suffix, are each targeted,
						// and the whole sequence runs twice.
						ProcessKiller.killProcess(pid);
						ProcessKiller.killPackage(context, pkg);
						ProcessKiller.killPackage(context, processName);
						ProcessKiller.killProcess(pid);
						ProcessKiller.killPackage(context, pkg);
						ProcessKiller.killPackage(context, processName);
					}
				} else if (l == 1) {
					// Dry passes record the level-1 packages they meet, and killCount adds this
					// set's size.
					pendingKills.add(pkg);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void markCancelled() {
		super.markCancelled();
		// doInBackground calls this at its end, so the app list is empty once the task finishes.
		apps.clear();
	}

	@Override
	public Void doInBackground(Object... params) {
		endTime = 0;
		for (AppProcess p : apps) {
			if (isCancelled())
				return null;
			// check state 1 marks a process to be killed
			if (p.getCheckState()==1)
				endTime += p.getSize();
			processLevels.put(p.getProcessName(), p.getCheckState());
		}
		// startTime and endTime act as progress position and total: endTime sums the sizes of
		// level-1 apps, and the position starts at a tenth of it.
		startTime = endTime / 10;
		publishState(1);
		for (int i = 1; i <= 5; i++) {
			scanProcesses(false);
			// After dry pass i the position is i fifths of the total, rounded down: a total of 500
			// gives 100, 200, 300, 400, 500.
			startTime = endTime * i / 5;
		}
		scanProcesses(true);
		startTime = endTime;
		// pendingKills is a set, so a package met in several dry passes counts once.
		killCount += pendingKills.size();
		markCancelled();
		return null;
	}



}
