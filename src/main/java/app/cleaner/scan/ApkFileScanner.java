/*
 * Searches the storage roots for an APK archive whose parsed package name, prefixed with
 * "package:", equals the string given at construction, and reports matches through
 * ApkFoundListener with label, path and byte size. scanAllStorage checks files directly under each
 * root on the calling thread and hands each top-level folder to a fixed thread pool, where
 * scanDirectory recurses and passes files to scanApk. The shared found flag stops new descents
 * after a match, and scanApk parses one archive at a time by locking the scanner.
 */
package app.cleaner.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.ui.AppInfo;
import app.system.StoragePaths;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApkFileScanner {

    public Context context;

    public PackageManager packageManager;
    public ApkFoundListener listener;
    public ExecutorService executor = null;
    /**
     * Set by scanApk on a match and cleared when scanAllStorage starts; scanDirectory checks it on
     * entry, so later descents end at once while files already listed in a running loop are still
     * checked.
     */
    public boolean found = false;
    /**
     * Compared with "package:" plus the parsed package name, so it must carry that prefix to
     * match.
     */
    public String packageName;

    public ApkFileScanner(Context context,
                          String pkg, ApkFoundListener l) {
        this.context = context;
        this.packageName = pkg;
        this.listener = l;
        packageManager = context.getPackageManager();
    }

    /**
     * 开始扫描所有路径
     */
    public void scanAllStorage(){
        resetExecutor(true);
        found = false;
        List<String> paths = StoragePaths.getStoragePaths();
        for (int i = 0; i < paths.size(); i++) {
            File folder = new File(paths.get(i));
            if(!folder.exists() || !folder.isDirectory()) continue;
            final File[] files = folder.listFiles();
            if(files == null) continue;
            for (final File child : files) {
                if(child.isDirectory()){
                    if(executor != null){
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                scanDirectory(child, 1);
                            }
                        });
                    }
                }else{
                    scanApk(child);
                }
            }
        }
        // shutdown lets queued walks finish but returns at once, so this method does not wait for
        // the search; results arrive only through the listener.
        if(executor != null) executor.shutdown();
    }

    /**
     * 扫描某个目录找到apk文件
     * @param level 目录深度
     */
    public final void scanDirectory(File parent,int level){
        if(found || parent == null) return;
        File[] children = parent.listFiles();
        if(children == null || children.length == 0) return;
        for (File child : children) {
            if(child.isFile()){
                scanApk(child);
            }else{
                // Level 1 is a folder directly under a storage root; a folder at level 6 is still
                // listed for files, but its subfolders are skipped.
                if(level >= 6)
                    continue;
                scanDirectory(child,level + 1);
            }
        }
    }

    public final void scanApk(File child){
        if(child.length() <= 4096) return;
        if(!child.getName().toLowerCase().endsWith(".apk")) return;
        try{
            //此解析包同时只能访问单个实例
            synchronized (this){
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(
                        child.getAbsolutePath(),PackageManager.GET_ACTIVITIES);
                // getPackageArchiveInfo returns null for a file it cannot parse; this dereference
                // then throws and the empty catch skips the file.
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                appInfo.sourceDir = child.getAbsolutePath();
                appInfo.publicSourceDir = child.getAbsolutePath();
                if(packageName.equals("package:" + packageInfo.packageName)){
                    found = true;
                    listener.onApkFound(packageManager.getApplicationLabel(appInfo).toString(),
                            child.getAbsolutePath(), child.length());
                }
            }
        }catch (Exception ignored){}
    }

    /**
     * With init false it only stops a pool still accepting work; with init true it also builds a
     * new pool of AppInfo.poolSize threads, which scanAllStorage needs before it queues folders.
     */
    public final void resetExecutor(boolean init){
        try{
            if(executor != null && !executor.isShutdown()){
                executor.shutdownNow();
                executor = null;
            }
        }catch (Exception ignored){}
        if(init){
            executor = Executors.newFixedThreadPool(AppInfo.poolSize);
        }
    }

    public static interface ApkFoundListener{
        void onApkFound(String label, String path, long size);
    }
}
