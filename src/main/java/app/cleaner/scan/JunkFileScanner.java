/*
 * Finds junk below a storage root and publishes each find through CancellableTask.publishIndexed
 * with a category number. startScan classifies each top-level entry with handleFile and sends
 * unclaimed folders to TaskPool. There, scanDirectoryTree repeats the classification down the
 * tree. A claimed entry goes to addFileItem or addApkItem and is not descended into. addFileItem
 * is the single publishing point: it applies the white list and a size floor.
 */
package app.cleaner.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.model.AppProcess;
import app.model.WhiteListManager;
import app.system.FileSizeUtil;
import app.system.Logger;
import app.cleaner.TaskPool;
import app.task.CancellableTask;

import java.io.File;

public class JunkFileScanner {
    public int maxDepth = 6;
    /**
     * Set to the root path length plus one, so substring(pathOffset) strips the root and its
     * separator before rule matching.
     */
    public int pathOffset = 0;
    public boolean enableMatching = true;
    public CancellableTask task;
    public String sdPath;
    public PackageManager packageManager;
    public Context context;

    public JunkFileScanner(Context context, CancellableTask task) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        this.task = task;
    }

    public final void scanDirectoryTree(File file, int currentDepth) {
        if (file == null) {
            return;
        }

        if (task.isCancelled()) {
            return;
        }

        File[] subs = file.listFiles();
        // Unreadable or empty folders below the top level are reported as empty folders
        if (subs == null || subs.length == 0) {
            // Top-level folders are never reported as empty. Deeper ones go out as category 9,
            // which JunkListBuilder.routeItem places under its empty node.
            if (currentDepth > 1) {
                addFileItem(file, null, null, 9, 2, 1, 1);
            }
            return;
        }

        for (File f : subs) {
            if (!handleFile(f)) {
                if (f.isDirectory()) {
                    // Recursion stops once currentDepth reaches maxDepth. The data folder directly
                    // inside a top-level Android folder is never entered.
                    if (currentDepth < maxDepth) {
                        if (currentDepth == 1) {
                            // Skip /../Android/data
                            if ("data".equals(f.getName()) && "Android".equals(file.getName())) {
                                continue;
                            }
                            scanDirectoryTree(f, currentDepth + 1);
                        } else {
                            scanDirectoryTree(f, currentDepth + 1);
                        }
                    }
                }
            }
        }
    }

    public void startScan(String sdCardPath, int maxDepth) {
        this.maxDepth = maxDepth;
        this.sdPath = sdCardPath;
        final File sdCard = new File(this.sdPath);
        // Example: the root "/storage/emulated/0" has 19 characters and gives an offset of 20, so
        // "/storage/emulated/0/Download/a.log" is matched as "Download/a.log".
        pathOffset = sdCardPath.length() + 1;
        if (!sdCard.exists()) {
            return;
        }
        if (!sdCard.isDirectory()) {
            return;
        }

        File[] files = sdCard.listFiles();
        if (files == null) {
            return;
        }
        for (final File f : files) {
            if (f == null) {
                continue;
            }

            if (!handleFile(f)) {
                if (f.isDirectory()) {
                    TaskPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            scanDirectoryTree(f, 1);
                        }
                    });

                }
            }
        }
    }

    public final boolean handleFile(File f) {
        boolean handled = false;
        // Matching uses the lower-cased name, so "BACKUP.APK" counts as an APK. Checks run in a
        // fixed order (APK, path rules, cache, log, residual, temp), and the first hit decides the
        // category.
        String name = f.getName().toLowerCase();
        if (f.isFile() && name.endsWith(".apk")) {
            // APK 文件另行处理
            addApkItem(f, 1);
            return true;
        }
        if (enableMatching) {
            try {
                int category = PathRuleMatcher.findCategory(f.getAbsolutePath().substring(pathOffset));
                if (category >= 0) {
                    addFileItem(f, null, null, category, 2, 0, 3);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Logs the path length beside pathOffset and the root so the two can be compared.
                // The file then falls through to the name matchers.
                Logger.log(f.getAbsolutePath() + ", ERR=" + f.getAbsolutePath().length() + ", " + pathOffset + ", mSdPath=" + this.sdPath);
            }
        }

        if (CacheFileMatcher.matches(name)) {
            addFileItem(f, null, null, 1, 2, 0, 3);
            return true;
        }

        if (LogFileMatcher.matches(name)) {
            addFileItem(f, null, null, 3, 2, 1, 1);
            return true;
        }
        if (ResidualFileMatcher.matches(name)) {
            addFileItem(f, null, null, 2, 2, 1, 1);
            return true;
        }
        if (TempFileMatcher.matches(name)) {
            addFileItem(f, null, null, 5, 2, 1, 1);
            return true;
        }
        return handled;
    }

    public final void addFileItem(File f, String label, String processName, int category, int type, int weight, int priority) {
        if (WhiteListManager.isProtected(f.getPath())) {
            return;
        }

        long fileSize = FileSizeUtil.getSize(f);
        // Folders are kept at any size, but files must exceed 4 * 1024 = 4096 bytes. A 4096-byte
        // file is dropped; a 4097-byte one is kept.
        if (f.isDirectory() || fileSize > 4 * 1024) {
            AppProcess item = new AppProcess(label == null ? f.getName() : label, type, 0,
                    weight, priority);
            item.setSize(fileSize);
            item.setProcessName(processName);
            // For files found on disk, the package name field holds the absolute path.
            item.setPackageName(f.getAbsolutePath());
            int viewType;
            if (f.isDirectory()) {
                viewType = 2110;
            } else {
                viewType = 2100;
            }
            item.setViewType(viewType);
            task.publishIndexed(1, category, item);
        }

    }


    public final void addApkItem(File f, int type) {
        try {
            // getPackageArchiveInfo returns null for an archive it cannot parse. The resulting
            // exception lands in the outer catch, which still publishes the file under its own
            // name with weight 0 and priority 7.
            final PackageInfo info = packageManager.getPackageArchiveInfo(f.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            final ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = f.getAbsolutePath();
            appInfo.publicSourceDir = f.getAbsolutePath();
            boolean isInstalled = false;
            int priority = 7;
            try {
                // This succeeds only if a package of the same name is installed, which switches
                // the item to weight 1 and priority 6.
                packageManager.getApplicationInfo(info.packageName, 0);
                isInstalled = true;
                priority = 6;
            } catch (Exception e) {
            }
            addFileItem(f, // file
                    packageManager.getApplicationLabel(appInfo).toString(), // label
                    info.packageName, // process name
                    30,
                    type, // type
                    isInstalled ? 1 : 0, // weight,
                    priority // priority
            );
        } catch (Exception e) {
            addFileItem(f, // file
                    f.getName(), // label
                    null, // process name
                    30,
                    type, // type
                    0, // weight
                    7 // priority
            );
        }
    }
}
