/*
 * Gathers the apps that have running processes, running services or very recent usage into one
 * AppProcess node per package, keyed by bare package name in apps, and publishes each node to the
 * task when its package is first seen. scan reads running app processes, then up to 256 running
 * services, then on API 21 and later the last ten seconds of usage stats, and hands each name and
 * pid to addProcess. apps and pids persist between calls, so clear resets them before a fresh
 * scan.
 */
package app.cleaner.scan;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.model.AppPolicy;
import app.model.AppProcess;
import app.model.WhiteListManager;
import app.cleaner.UsageStatsTask;
import app.task.CancellableTask;
import app.ui.AppInfo;
import app.system.MemoryUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class RunningAppScanner {

	public Context context;
	public HashMap<String, AppProcess> apps = new HashMap<String, AppProcess>();
	/**
	 * Pids already counted, so a process reported both as an app process and as a service adds its
	 * memory only once.
	 */
	public HashSet<Integer> pids = new HashSet<Integer>();
	public AppWhitelist safeList;
	public CancellableTask task;
	public PackageManager packageManager;
	
	
	public RunningAppScanner(Context context, CancellableTask task) {
		this.context = context;
		safeList = new AppWhitelist();
		this.task = task;
		packageManager = this.context.getPackageManager();
	}
	
	
	/**
	 * The first process of a package creates and publishes its node, and later processes of that
	 * package become children of it. Any exception drops the process without a trace.
	 */
	public final void addProcess(String pname, int pid) {
		try {
			String packageName = pname.contains(":") ? pname.split(":")[0] : pname;
			
			if (WhiteListManager.isWhite(packageName) || AppInfo.packageName.equals(packageName)) {
				return;
			}
			
			if (apps.containsKey(packageName)) {
				AppProcess app = apps.get(packageName);
				
				// Pid -1, used for usage-stats entries, skips this check, so each such call for a
				// known package adds another child.
				if (-1 != pid && pids.contains(pid)) {
					return;
				}
				// The new child has size 0, so this propagates nothing; the measured memory is
				// added to the package node directly below.
				app.addChild(new AppProcess(pname, pid));
				
				pids.add(pid);
				long size = MemoryUtil.getProcessPss(context, pid);
				app.addSize(size);
				if (app.getParent() != null) {
					if (app.getCheckState() == 1) {
						app.getParent().addBytes(size);
					}
					app.getParent().addSize(size);
				}
			}
			else {
				// Throws for a name that is not an installed package, and the catch at the end of
				// the method turns that into a silent skip.
				ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
				String label = packageManager.getApplicationLabel(info).toString();
				
				long size = MemoryUtil.getProcessPss(context, pid);
				// A live process measured at zero or less is dropped; a usage-stats entry (pid -1)
				// is kept whatever its size. The pid is stored in the node's kind field.
				if (size <= 0 && -1 != pid) {
					return ;
				}
				
				AppProcess app = new AppProcess(packageName, pid, label);
				app.setPackageName(label + ":" + packageName);
				app.setDepth(1);
				app.setWeight(1);
				app.setSize(size);
					
				// && binds tighter than ||, so an allowed package, or an unblocked one on
				// AppWhitelist, starts unchecked; every other package starts checked.
				if (AppPolicy.isAllowed(packageName) || !AppPolicy.isBlocked(packageName) && AppWhitelist.isWhitelisted(packageName)) {
					app.setCheckState(0);
				} 
				else {
					app.setCheckState(1);
				}
				
				// user apps and system apps are shown with different view types
				if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					app.setViewType(2120);
				} 
				else {
					app.setViewType(2130);
				}
			
				pids.add(pid);
				apps.put(packageName, app);
				
				task.publishIndexed(1, 20, app);
			}
		} 
		catch (Exception e) {}
	}
	
	public void scan () {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			
			List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo proc : procs) {
				if (task.isCancelled()) {
					return;
				}
				
				addProcess(proc.processName, proc.pid);
			}
			
			if (!task.isCancelled()) {
				List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(256);
				for (ActivityManager.RunningServiceInfo service : services) {
					if (task.isCancelled()) {
						return;
					}
					
					addProcess(service.process, service.pid);
				}
			}
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (!UsageStatsTask.hasUsageStatsPermission(context)) {
					return ;
				}
				
				UsageStatsManager usageManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
				long now = System.currentTimeMillis();
				List<UsageStats> usages = usageManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,  now - 1000 * 10, now);
				if (null != usages) {
					// Keyed by last-used time, so packages are added oldest first; entries that
					// share a time collide, and only the later one in the list survives.
					SortedMap<Long, UsageStats> map = new TreeMap<Long, UsageStats>();
					for (UsageStats usage : usages) {
						map.put(usage.getLastTimeUsed(), usage);
					}
					
					for (UsageStats usage : map.values()) {
						addProcess(usage.getPackageName(), -1);
					}
				}
			}
			
		} catch (Exception e) {

		}
	}
	
	public void clear() {
		apps.clear();
		pids.clear();
	}
	
}
