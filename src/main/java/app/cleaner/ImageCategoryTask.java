/*
 * Walks each storage path and reports every file whose key from ClassNames.getSimpleName of the
 * lowercased name is in FileTypes.videoExtensions. Matches are sent to a usage tree and grouped by
 * size bucket. The walk publishes each match with publishIndexed. onProgressUpdate receives three
 * values per match and adds the node under its bucket's label.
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
import app.task.PlainTask;

import java.io.File;
import java.util.List;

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
				// Here dayStart holds the size bucket index from bucketOf, not a time, and it
				// selects the label.
				listener.addRecord(rec, SizeBuckets.bucketLabels.get((int)rec.dayStart));
		}
		
		super.onProgressUpdate(values);
	}


	@Override
	public Void doInBackground(Object... params) {
		// The shared pool is restarted before the walk and cancelled for this task after every
		// path has been handed to scanAsync.
		TaskPool.restart();
		List<String> storageDirs = StoragePaths.getStoragePaths();
		for (int i = 0; i < storageDirs.size(); i++) {
			String dir = storageDirs.get(i);
			fileWalker.scanAsync(dir, new FileTreeWalker.FileCallback() {
				@Override
				public void visit(File f, int level) {
					if (f.isFile() && f.exists()) {
						String ext = ClassNames.getSimpleName(f.getName().toLowerCase());
						if(FileTypes.videoExtensions.contains(ext)) {
							UsageNode item=new UsageNode(f.getName(), f.getPath(), f.length());
							item.kind = FileTypes.extensionTypes.get(ext);
							item.stats.count = 1;
							item.dayStart = new SizeBuckets().bucketOf(f.length());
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
