/*
 * Asks PackageManager to free cache space through freeStorageAndNotify, which is looked up by
 * reflection. The requested amount is the data partition's total size minus one byte, taken from
 * getDataTotalSpace. The call then blocks until the observer reports back.
 */
package app.system;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public class StorageUtil {

	public static void freeStorage(Context context) {
		final CountDownLatch latch = new CountDownLatch(1);
		try {
			PackageManager pm = context.getPackageManager();
			Method mMethod = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
			mMethod.invoke(pm, getDataTotalSpace() - 1, new IPackageDataObserver.Stub() {
				@Override
				public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
					latch.countDown();
					synchronized (latch) {
						latch.countDown();
					}
				}
			});
			// Blocks the calling thread until onRemoveCompleted counts the latch down, so it must
			// not be called on the main thread.
			latch.await();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static long getDataTotalSpace() {
		File root = Environment.getDataDirectory();
		String path = root.getPath();
		StatFs stat = new StatFs(path);
		// Total bytes are block size times block count, for example 4096 × 1000000 = 4096000000.
		// Both values are longs, so the product is not limited to int range.
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return blockSize * totalBlocks;
	}
}
