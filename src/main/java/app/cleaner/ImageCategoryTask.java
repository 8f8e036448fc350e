package app.cleaner;

import android.content.Context;

import app.cleaner.scan.FileTreeWalker;
import app.cleaner.scan.FileTypes;
import app.model.SizeBuckets;
import app.model.UsageNode;
import app.model.UsageTree;
import app.system.ClassNames;
import app.system.StoragePaths;
import app.task.PlainTask;

import java.io.File;
import java.util.List;

/**
 * Publishes files whose extension is in FileTypes.videoExtensions, each filed under a size bucket.
 */
public class ImageCategoryTask extends PlainTask {
	public UsageTree listener;
	public FileTreeWalker fileWalker;

	public ImageCategoryTask(Context con, UsageTree lis) {
		super(con);
		fileWalker = new FileTreeWalker(this, 12);
		this.listener = lis;
	}

	@Override
	public synchronized void onProgressUpdate(Object... values) {
		if (values.length == 3) {
			UsageNode rec = (UsageNode) values[2];
				// Here dayStart holds a size bucket index, not a time, and selects the label.
				listener.addRecord(rec, SizeBuckets.bucketLabels.get((int)rec.dayStart));
		}
		
		super.onProgressUpdate(values);
	}


	@Override
	public Void doInBackground(Object... params) {
		// The pool is restarted before queuing the asynchronous walks.
		TaskPool.restart();
		List<String> storageDiretories = StoragePaths.getStoragePaths();
		for (int i = 0; i < storageDiretories.size(); i++) {
			String dir = storageDiretories.get(i);
			fileWalker.scanAsync(dir, new FileTreeWalker.FileCallback() {
				@Override
				public void visit(File dir, int level) {
					if (dir.isFile() && dir.exists()) {
						// The name is lower-cased first, so extension matching ignores case.
						String file = ClassNames.getSimpleName(dir.getName().toLowerCase());
						if(FileTypes.videoExtensions.contains(file)) {
							UsageNode item=new UsageNode(dir.getName(), dir.getPath(), dir.length());
							item.kind = FileTypes.extensionTypes.get(file);
							item.stats.count = 1;
							item.dayStart = new SizeBuckets().bucketOf(dir.length());
							item.kind = FileTypes.extensionTypes.get(file);
							publishIndexed(1, 0, item);
						}
					}
				}

			});

		}
		TaskPool.cancel(this);
		return null;
	}
}
