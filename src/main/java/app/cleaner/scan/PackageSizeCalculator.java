/*
 * Builds AppProcess records for installed or launcher apps and passes each to a CancellableTask
 * with code 1. calculateAppSizes blocks until every installed package is accounted for: a
 * CountDownLatch sized to the package list is counted down per package, whether the package is
 * skipped, measured synchronously through StorageStatsManager on Android O and later with usage
 * access, or measured through an asynchronous observer given to the reflectively found
 * getPackageSizeInfo. A cancel drains the latch so the wait ends early. Because it blocks,
 * calculateAppSizes belongs on a background thread.
 */
package app.cleaner.scan;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.format.Formatter;

import com.obvivik.service.StorageService;

import app.cleaner.UsageStatsTask;
import app.task.CancellableTask;
import app.model.AppProcess;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * Reports each app through listener. It keeps totals in StorageService.stats, where emptyFiles counts
 * apps and logBytes sums their bytes.
 */
public class PackageSizeCalculator {

    public PackageManager packageManager;

    public Context context;

    public CancellableTask listener;

    /**
     * Stays null when no public getPackageSizeInfo(String, IPackageStatsObserver) is found; the
     * reflective path then throws inside its try and counts the package down without a size.
     */
    public Method sizeMethod;

    /**
     * When true, packages flagged FLAG_SYSTEM are neither counted nor published.
     */
    public boolean skipSystemApps = false;

    public PackageSizeCalculator(Context context, CancellableTask listener,
                                 boolean skipSystemApps){
        this.context = context;
        this.listener = listener;
        this.packageManager = context.getPackageManager();
        this.skipSystemApps = skipSystemApps;
        try {
            sizeMethod = packageManager.getClass().getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        } catch (Exception e) {}
    }

    /**
     * 统计启动项个数
     */
    public void countLauncherApps(){
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> guiInfos = packageManager.queryIntentActivities(mainIntent,0);
        // Counts launcher activities rather than packages, so an app with two launcher entries
        // adds two; logBytes is cleared because this listing carries no sizes.
        StorageService.stats.emptyFiles = guiInfos.size();
        StorageService.stats.logBytes = 0l;
    }

    /**
     * 开始读取启动项
     */
    public void loadLauncherApps(){
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> guiInfos = packageManager.queryIntentActivities(mainIntent,0);
        for (ResolveInfo activityInfo : guiInfos) {
            AppProcess processInfo = new AppProcess();
            processInfo.setLabel(activityInfo.loadLabel(packageManager).toString());
            processInfo.setProcessName(activityInfo.activityInfo.packageName);
            // Only label and package name are set here; size, priority and dates are left unset.
            listener.publishValue(1, processInfo);
        }
    }

    /**
     * 计算并加载所有安装软件的大小
     */
    public void calculateAppSizes(){
        StorageService.stats.emptyFiles = 0;
        StorageService.stats.logBytes = 0l;
        final List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // Starts at the package count; every path below counts down for its package, and await
        // only returns once all of them have done so.
        final CountDownLatch latch = new CountDownLatch(packageInfos.size());
        for (int i = 0; i < packageInfos.size(); i++) {
            if(listener.isCancelled()){
                // The packages not reached count down here, so await returns.
                while (latch.getCount() > 0)
                    latch.countDown();
                break;
            }
            PackageInfo info = packageInfos.get(i);
            final AppProcess processInfo = new AppProcess();
            // System apps get priority 1 and others 0, unless skipSystemApps drops system apps
            // before they are counted.
            if((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0){
                if(skipSystemApps){
                    synchronized (latch){
                        latch.countDown();
                    }
                    continue;
                }
                processInfo.setPriority(1);
            }
            else{
                processInfo.setPriority(0);
            }
            // Counted before the size is known, so a package whose size query fails still adds to
            // emptyFiles but not to logBytes.
            StorageService.stats.emptyFiles ++;
            processInfo.setLabel(packageManager.getApplicationLabel(info.applicationInfo).toString());
            // Display name holds the version name, lastUsed the first install time and totalUsage
            // the last update time.
            processInfo.setDisplayName(info.versionName);
            processInfo.setLastUsed(info.firstInstallTime);
            processInfo.setTotalUsage(info.lastUpdateTime);
            processInfo.setProcessName(info.packageName);
            // Querying another package's storage stats needs usage access, so without it, or
            // before Android O, sizes come from the reflective observer call instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UsageStatsTask.hasUsageStatsPermission(context)){
                StorageStatsManager storageStatsManager = (StorageStatsManager) context
                        .getSystemService(Context.STORAGE_STATS_SERVICE);
                StorageManager storageManager = (StorageManager) context
                        .getSystemService(Context.STORAGE_SERVICE);
                for (StorageVolume storageVolume : storageManager.getStorageVolumes()) {
                    // Every pass queries the default storage UUID; the first query that succeeds
                    // publishes the package and ends the loop, and if all of them throw, the
                    // package gets no size.
                    UUID uuid = StorageManager.UUID_DEFAULT;
                    try {
                        String volumeInfo = "storage:" + uuid + " : " + storageVolume.getDescription(context)
                                + " : " + storageVolume.getState();
                        String freeInfo = "getFreeBytes:"
                                + Formatter.formatShortFileSize(context, storageStatsManager.getFreeBytes(uuid));
                        String totalInfo = "getTotalBytes:"
                                + Formatter.formatShortFileSize(context, storageStatsManager.getTotalBytes(uuid));
                        StorageStats storageStats = storageStatsManager.queryStatsForPackage(uuid, info.packageName, android.os.Process.myUserHandle());
                        String bytesInfo = "getAppBytes:" + Formatter.formatShortFileSize(context, storageStats.getAppBytes())
                                + " getCacheBytes:" + Formatter.formatShortFileSize(context, storageStats.getCacheBytes())
                                + " getDataBytes:" + Formatter.formatShortFileSize(context, storageStats.getDataBytes());
                        // The total is app plus data plus cache bytes; for example 30 MB of code,
                        // 12 MB of data and 8 MB of cache give 50 MB, added to logBytes.
                        long totals = storageStats.getCacheBytes() + storageStats.getDataBytes() + storageStats.getAppBytes();
                        StorageService.stats.logBytes += totals;
                        processInfo.setSize(totals);
                        listener.publishValue(1, processInfo);
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Counting down happens under the latch lock, once per package. After a cancel,
                // the remaining count is drained so await returns at once. With 40 left, the
                // loop counts down 40 times.
                synchronized (latch){
                    if(listener.isCancelled()){
                        long left = latch.getCount();
                        for (int j = 0; j < left; j++)
                            latch.countDown();
                    }else{
                        latch.countDown();
                    }
                }
            }else{
                try{
                    // The observer is called back later on another thread, so this loop moves on
                    // and the package's count drops only inside the callback.
                    sizeMethod.invoke(packageManager, processInfo.getProcessName(),
                            new IPackageStatsObserver.Stub() {
                                @Override
                                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                    // A failed query publishes nothing but still counts down
                                    // below.
                                    if(succeeded){
                                        long totals = pStats.cacheSize + pStats.dataSize + pStats.codeSize;
                                        StorageService.stats.logBytes += totals;
                                        processInfo.setSize(totals);
                                        listener.publishValue(1, processInfo);
                                    }
                                    synchronized (latch){
                                        if(listener.isCancelled()){
                                            long left = latch.getCount();
                                            for (int j = 0; j < left; j++)
                                                latch.countDown();
                                        }else{
                                            latch.countDown();
                                        }
                                    }
                                }
                            });
                }catch (Exception e){
                    // No callback comes for this package.
                    latch.countDown();
                }
            }
        }
        //等待任务完成
        try{
            // Blocks until the count reaches zero; an interrupt ends the wait early without being
            // reported.
            latch.await();
        }catch (Exception e){}
    }
}
