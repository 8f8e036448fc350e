/*
 * First page of the CPU cooler. init inflates the layout and starts CoolTask on the pool. The task
 * walks the running processes, stops every app that is neither allowed nor protected, and reads
 * the temperature. Back on the main thread, it writes its counts into CpuCoolActivity's static
 * fields and asks the activity for the RESULT page.
 */
package com.obvivik.ui.booster;

import android.content.Context;

import com.obvivik.R;
import com.obvivik.ui.base.BaseFragment;
import com.obvivik.ui.base.FragActivity;

import java.util.HashSet;

import app.cleaner.scan.AppWhitelist;
import app.cleaner.scan.ProcessScanner;
import app.model.AppPolicy;
import app.system.ProcessKiller;
import app.system.TemperatureReader;
import app.task.CancellableTask;

/**
 * START page of CpuCoolActivity: stops the running apps that nothing keeps, reads the CPU
 * temperature, fills the activity's figures and moves on to RESULT.
 */
public class CpuCoolFragment extends BaseFragment {

	@Override
	public void init(String from, int layout) {
		super.init("START", R.layout.fragment_cpu_cool);
		CancellableTask.executeOnPool(new CoolTask(mActivity));
	}

	/**
	 * The scanner never reports white-listed apps or this app. Of the rest, an app stays when
	 * AppPolicy allows it or AppWhitelist protects it (the rule of AutoKillTask); the others are
	 * stopped. Apps are counted once each, whatever number of processes they run.
	 */
	public class CoolTask extends CancellableTask {
		public HashSet<String> stopped = new HashSet<String>();
		public HashSet<String> kept = new HashSet<String>();
		public int temp;

		public CoolTask(Context context) {
			super(context);
		}

		@Override
		public Void doInBackground(Object... params) {
			new ProcessScanner(context, this).scanProcesses(new ProcessScanner.ProcessCallback() {
				@Override
				public void onProcess(String pkg, String process, int pid) {
					// An allowed app is always kept. A blocked app is stopped even if the
					// whitelist protects it. For example, a blocked, whitelisted package gives
					// isAllowed false and !isBlocked false, so it goes to the stop branch.
					if (AppPolicy.isAllowed(pkg) || (!AppPolicy.isBlocked(pkg) && AppWhitelist.isWhitelisted(pkg))) {
						kept.add(pkg);
						return;
					}
					ProcessKiller.killProcess(pid);
					ProcessKiller.killPackage(context, pkg);
					stopped.add(pkg);
				}
			}, 1);
			// Read after the stopping pass, so the figure is the temperature once the apps are
			// gone.
			temp = TemperatureReader.readCpuTemperature();
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			// Static fields, written on the main thread, are where CpuCoolResultFragment reads the
			// figures.
			CpuCoolActivity.CoolTemp = temp;
			CpuCoolActivity.KillCount = stopped.size();
			CpuCoolActivity.LiveCount = kept.size();
			CpuCoolActivity.IsDone = true;
			CpuCoolActivity.lastDoneTime = System.currentTimeMillis();
			// A screen closed during the run gets no page change.
			if (!mActivity.isFinishing()) {
				((FragActivity) mActivity).changePage("RESULT");
			}
		}
	}
}
