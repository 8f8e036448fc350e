/*
 * Asks the package manager for storage stats of every installed application and publishes those
 * with a nonzero cache size as category 11 items. It reaches getPackageSizeInfo by reflection and
 * registers one observer per package. It then waits on a CountDownLatch sized to the package count
 * until every observer has counted down. Observers synchronize on the scanner, so their lookups
 * and publishes run one at a time.
 */
package app.cleaner.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import app.model.AppProcess;
import app.task.CancellableTask;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PackageCacheScanner {
	
	public CancellableTask task;
	public PackageManager packageManager;
	public Context context;

	public PackageCacheScanner(Context context, CancellableTask task) {
		this.task = task;
		this.context = context;
		packageManager = context.getPackageManager();
    }

	public void collectCacheSizes() {
        try {

            // Scan package file cache via getPackageSizeInfo(packageName, observer)
            Method getPackageSizeInfoMethod = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            List<ApplicationInfo> apps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            // Each observer counts down once whatever its outcome, and await below returns when
            // all have answered.
            final CountDownLatch counter = new CountDownLatch(apps.size());
            for (ApplicationInfo app : apps) {

                if (task.isCancelled()) {
                    // the apps not asked will not count down
                    while (counter.getCount() > 0) {
                        counter.countDown();
                    }
                    break;
                }

                IPackageStatsObserver.Stub mStatsObserver = new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {

                        synchronized (PackageCacheScanner.this) {
                            if (task.isCancelled()) {
                                counter.countDown();
                                return;
                            }

                            // Failed queries, packages with no cache and failed lookups produce no
                            // item, but still count down below.
                            if (succeeded && pStats.cacheSize > 0) {
                                try {
                                    AppProcess item = new AppProcess();
                                    ApplicationInfo appInfo = packageManager.getApplicationInfo(pStats.packageName, PackageManager.GET_META_DATA);
                                    String label = packageManager.getApplicationLabel(appInfo).toString();
                                    item.setLabel(label);
                                    item.setProcessName(pStats.packageName);
                                    // Combines label and package into the package name field, e.g.
                                    // "Notes:com.example.notes".
                                    item.setPackageName(item.getLabel() + ":" + pStats.packageName);
                                    item.setSize(pStats.cacheSize);
                                    item.setCheckState(1);
                                    item.setPriority(1);
                                    item.setDepth(1);
                                    item.setWeight(1);
                                    
                                    boolean isSystemApp = ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                                    if (isSystemApp) {
                                        item.setViewType(2150);
                                    } else {
                                        item.setViewType(2140);
                                    }
                                    task.publishIndexed(1, 11, item);
                                } catch (Exception e) {
                                }
                            }
                        }

                        synchronized (counter) {
                            counter.countDown();
                        }
                    }
                };

                // If any reflective call throws, control jumps to the outer catch and the method
                // returns without waiting for callbacks already requested.
                getPackageSizeInfoMethod.invoke(packageManager, app.packageName, mStatsObserver);
            }

            counter.await();
        } catch (Exception e) {
       }
    }
}
