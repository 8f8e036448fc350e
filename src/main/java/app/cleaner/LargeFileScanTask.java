/*
 * For each storage path, queues a walk that turns every file of at least MIN_SIZE into a
 * UsageNode, with its kind taken from the extension and its size bucket, and publishes that node.
 * TaskPool.cancel then waits for all the walks before the task ends.
 */
package app.cleaner;

import android.content.Context;

import app.cleaner.scan.FileTreeWalker;
import app.cleaner.scan.FileTypes;
import app.model.SizeBuckets;
import app.model.UsageNode;
import app.model.UsageTree;
import app.system.ClassNames;
import app.system.StoragePaths;

import java.io.File;
import java.util.List;

/**
 * Publishes files of at least 10 MB, each filed under a size bucket; the walker and the filing
 * into the tree are ImageCategoryTask's, only the filter differs.
 */
public class LargeFileScanTask extends ImageCategoryTask {
	/**
	 * This is 10 × 1024 × 1024 = 10,485,760 bytes, and a file of exactly that size is included.
	 */
	public static final long MIN_SIZE = 10 * 1024 * 1024;

	public LargeFileScanTask(Context con, UsageTree lis) {
		super(con, lis);
	}

	@Override
	public Void doInBackground(Object... params) {
		TaskPool.restart();
		List<String> dirs = StoragePaths.getStoragePaths();
		for (String dir : dirs) {
			fileWalker.scanAsync(dir, new FileTreeWalker.FileCallback() {
				@Override
				public void visit(File f, int level) {
					if (f.isFile() && f.length() >= MIN_SIZE) {
						Integer kind = FileTypes.extensionTypes.get(ClassNames.getSimpleName(f.getName().toLowerCase()));
						UsageNode item = new UsageNode(f.getName(), f.getPath(), f.length());
						// Extensions missing from FileTypes.extensionTypes get TYPE_UNKNOWN
						// instead of a null kind.
						item.kind = kind == null ? FileTypes.TYPE_UNKNOWN : kind;
						item.stats.count = 1;
						// Each file gets a new SizeBuckets, and the bucket it falls in is stored
						// in dayStart.
						item.dayStart = new SizeBuckets().bucketOf(f.length());
						publishIndexed(1, 0, item);
					}
				}
			});
		}
		TaskPool.cancel(this);
		return null;
	}
}
