/*
 * Gathers storage totals into the shared StorageService.stats. The constructor resets the
 * counters, stores the first storage figure as scanSeed and stores the ratio of the second figure
 * to it as scale. doInBackground starts a thread that counts existing gallery images into
 * junkFiles. It then has the PackageSizeCalculator count launcher apps and walks each storage
 * path. Every file is added to counters by its FileTypes type and by its size.
 */
package app.cleaner;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvivik.service.StorageService;

import app.cleaner.scan.FileTreeWalker;
import app.cleaner.scan.FileTypes;
import app.cleaner.scan.PackageSizeCalculator;
import app.model.ValuePair;
import app.system.ClassNames;
import app.system.StoragePaths;
import app.task.PlainTask;

import java.io.File;
import java.util.List;

/**
 * Fills StorageService.stats counters while walking every storage path. It publishes state 5 at most
 * once per second.
 */
public class StorageScanTask extends PlainTask {
	public PackageSizeCalculator fileScanner;
	public long lastUpdate = 0;

	public StorageScanTask(Context con) {
		super(con);
		ValuePair space=StoragePaths.getStorageStats();
		StorageService.stats.reset();
		StorageService.stats.scanSeed = space.firstValue;
		// scale is second divided by first: 64e9 and 32e9 give 0.5. A scanSeed of zero or less
		// gives 0, so no division happens.
		StorageService.stats.scale=StorageService.stats.scanSeed>0 ? space.secondValue*1.0f/StorageService.stats.scanSeed : 0;
		fileScanner = new PackageSizeCalculator(con, this, true);
	}

	@Override
	public Void doInBackground(Object... params) {
		// counts the gallery images on a separate thread
		new Thread(new Runnable(){

				@Override
				public void run() {
					Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					Cursor c = context.getContentResolver().query(uri, null,
							"mime_type=? or mime_type=?", new String[] { "image/jpeg", "image/png" },
							MediaStore.Images.ImageColumns.DATE_MODIFIED);
					if (c == null) {
						return;
					}
					while (c.moveToNext()) {
						// This thread checks the cancel state on each row, and the walk below does
						// not wait for it to finish.
						if (isCancelled())
							break;
						try {
							String p = c.getString(c.getColumnIndex("_data"));
							File f = new File(p);
							if (f.exists() && f.isFile()) {
									StorageService.stats.junkFiles++;
							}
						} catch (Exception e) {
						}
					}
					
						c.close();
				}
			}).start();
		fileScanner.countLauncherApps();

		List<String> storageDirs = StoragePaths.getStoragePaths();
		for (int i = 0; i < storageDirs.size(); i++) {
			String dir = storageDirs.get(i);
			FileTreeWalker scanner = new FileTreeWalker(this, 8);
			scanner.scan(dir, new FileTreeWalker.FileCallback(){

				@Override
				public void visit(File f, int level) {
					if (f.isFile()) {
						long len = f.length();
						String ext = ClassNames.getSimpleName(f.getName()).toLowerCase();
						if (FileTypes.extensionTypes.containsKey(ext)) {
							int type = FileTypes.extensionTypes.get(ext);
							switch (type) {

								// Images add to the cache counters, videos to the temp counters
								// and audio to the apk counters. Other known types add nothing.
								case FileTypes.TYPE_IMAGE:
									StorageService.stats.cacheFiles++;
									StorageService.stats.cacheBytes += len;
									break;
								case FileTypes.TYPE_VIDEO:
									StorageService.stats.tempFiles++;
									StorageService.stats.tempBytes += len;
									break;
								case FileTypes.TYPE_AUDIO:
									StorageService.stats.apkFiles++;
									StorageService.stats.apkBytes += len;
									break;
								default:
									break;
							}
						}
						// files of 10 MB and more
						if (f.length() >= 10 * 1024 * 1024) {
							StorageService.stats.logFiles++;
							StorageService.stats.logBytes += len;
						}
						long time = System.currentTimeMillis();
						// lastUpdate starts at 0, so the first file always publishes. After that,
						// a file visited 999 ms after the last publish does not publish, and one
						// visited at 1000 ms does.
						if (time - lastUpdate >= 1000) {
							lastUpdate = time;
							publishState(5);
						}
					}
				}


			});


		}

		return null;
	}

	public static long getLastUpdate(StorageScanTask task) {
		return task.lastUpdate;
	}

	public static Context getContext(StorageScanTask task) {
		return task.context;
	}

	/**
	 * Returns the value it stores, so the call can be used inside an expression.
	 */
	public static long setLastUpdate(StorageScanTask task, long millis) {
		task.lastUpdate = millis;
		return millis;
	}
}
