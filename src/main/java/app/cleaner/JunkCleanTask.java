/*
 * Works in the background over the tree a JunkListBuilder built. It deletes the checked rows of
 * every category under the root, then the APK rows, then frees the app caches, then stops the
 * checked running apps. Each step adds what it freed to freed, and the task marks itself cancelled
 * at the end.
 */
package app.cleaner;

import android.content.Context;

import app.cleaner.scan.JunkListBuilder;
import app.model.AppProcess;
import app.model.WhiteListManager;
import app.system.ProcessKiller;
import app.system.StorageUtil;
import app.task.PlainTask;

import java.io.File;

/**
 * Cleans what is checked in the junk tree: deletes the files and folders (an item's path is its
 * package name), frees the app caches and stops the running apps, all but those on the ignore
 * list. freed counts the bytes.
 */
public class JunkCleanTask extends PlainTask {

	public JunkListBuilder builder;
	public long freed;

	public JunkCleanTask(Context context, JunkListBuilder builder) {
		super(context);
		this.builder = builder;
	}

	@Override
	public Void doInBackground(Object... params) {
		for (AppProcess category : builder.rootItem.getChildren()) {
			deleteChecked(category);
		}
		deleteChecked(builder.apkFilesItem);
		if (builder.appCacheItem.getBytes() > 0) {
			StorageUtil.freeStorage(context);
			// The whole app-cache total is counted as soon as freeStorage has been called,
			// whatever that call actually frees.
			freed += builder.appCacheItem.getBytes();
		}
		for (AppProcess app : builder.runningAppsItem.getChildren()) {
			// Running apps are checked against isWhite by process name, while file rows are
			// checked against isProtected by package name.
			if (app.getCheckState() == 1 && !WhiteListManager.isWhite(app.getProcessName())) {
				ProcessKiller.killProcessTree(context, app);
				freed += app.getSize();
			}
		}
		markCancelled();
		return null;
	}

	private void deleteChecked(AppProcess category) {
		for (AppProcess item : category.getChildren()) {
			// a row the user put on the ignore list stays in the tree, checked
			if (item.getCheckState() == 1 && !WhiteListManager.isProtected(item.getPackageName())
					&& delete(new File(item.getPackageName()))) {
				freed += item.getSize();
			}
		}
	}

	/**
	 * Children are deleted first because a folder only deletes once it is empty. The result is for
	 * the top entry alone, so a folder with a child that would not delete counts as not deleted
	 * and adds nothing to freed.
	 */
	private static boolean delete(File f) {
		// listFiles returns null for a plain file or an unreadable folder, and then only the entry
		// itself is deleted.
		File[] subs = f.listFiles();
		if (subs != null) {
			for (File sub : subs) {
				delete(sub);
			}
		}
		return f.delete();
	}
}
