/*
 * Runs the file scanner on every storage path, then the package-cache scanner, then the
 * running-app scanner, all on a fresh TaskPool. The scanners report what they find as progress
 * updates, and onProgressUpdate, on the UI side, files each item into the builder's tree. The
 * final TaskPool.cancel waits for the queued scan jobs, so the task ends only when they are done.
 */
package app.cleaner;

import android.content.Context;

import app.cleaner.scan.JunkFileScanner;
import app.cleaner.scan.JunkListBuilder;
import app.cleaner.scan.PackageCacheScanner;
import app.cleaner.scan.RunningAppScanner;
import app.model.AppProcess;
import app.system.StoragePaths;
import app.task.PlainTask;

/**
 * The junk scan: files on every storage path, the apps' caches and the running apps, each found
 * item routed into the builder's tree by its category. When all are done the category rows stop
 * spinning.
 */
public class JunkScanTask extends PlainTask {

	public JunkListBuilder builder;

	public JunkScanTask(Context context, JunkListBuilder builder) {
		super(context);
		this.builder = builder;
	}

	@Override
	public void onProgressUpdate(Object... values) {
		// values[0] selects the action: 1 routes the item in values[2] into category values[1],
		// and 2 resets the items. Any other code only reaches the superclass.
		if ((Integer) values[0] == 1) {
			builder.routeItem((Integer) values[1], (AppProcess) values[2]);
		} else if ((Integer) values[0] == 2) {
			builder.resetItems();
		}
		super.onProgressUpdate(values);
	}

	@Override
	public Void doInBackground(Object... params) {
		TaskPool.restart();
		for (String path : StoragePaths.getStoragePaths()) {
			new JunkFileScanner(context, this).startScan(path, 6);
		}
		new PackageCacheScanner(context, this).collectCacheSizes();
		new RunningAppScanner(context, this).scan();
		TaskPool.cancel(this);
		return null;
	}
}
