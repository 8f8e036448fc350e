package app.cleaner;

import android.content.Context;

import app.cleaner.scan.FileTreeWalker;
import app.cleaner.scan.FileTypes;
import app.model.SizeBuckets;
import app.model.UsageNode;
import app.model.UsageTree;
import app.system.ClassNames;
import app.system.StorageUtil2;
import app.task.PlainTask;

import java.io.File;
import java.util.List;

/**
 * Publishes files of at least 10 MB, each filed under a size bucket.
 */
public class LargeFileScanTask extends PlainTask {
	public static final long MIN_SIZE = 10 * 1024 * 1024;
	public UsageTree listener;
	public FileTreeWalker fileWalker;

	public LargeFileScanTask(Context con, UsageTree lis) {
		super(con);
		fileWalker = new FileTreeWalker(this, 12);
		this.listener = lis;
	}

	@Override
	public synchronized void onProgressUpdate(Object... values) {
		if (values.length == 3) {
			UsageNode rec = (UsageNode) values[2];
			// dayStart holds the size bucket, which selects the label.
			listener.addRecord(rec, SizeBuckets.bucketLabels.get((int) rec.dayStart));
		}
		super.onProgressUpdate(values);
	}

	@Override
	public Void doInBackground(Object... params) {
		TaskPool.restart();
		List<String> dirs = StorageUtil2.getStoragePaths();
		for (String dir : dirs) {
			fileWalker.scanAsync(dir, new FileTreeWalker.FileCallback() {
				@Override
				public void visit(File f, int level) {
					if (f.isFile() && f.length() >= MIN_SIZE) {
						Integer kind = FileTypes.extensionTypes.get(ClassNames.getSimpleName(f.getName().toLowerCase()));
						UsageNode item = new UsageNode(f.getName(), f.getPath(), f.length());
						item.kind = kind == null ? FileTypes.TYPE_UNKNOWN : kind;
						item.stats.count = 1;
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
