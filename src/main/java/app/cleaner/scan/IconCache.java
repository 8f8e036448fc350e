/*
 * Keeps application icons in a memory-bounded LRU cache keyed by package name and fills image
 * views from it. The static methods all go through the single instance made by init, so init must
 * run first or they throw a NullPointerException. displayIcon serves a cached icon at once or
 * starts an IconLoadTask, which loads the icon off the main thread, caches it, and sets it only if
 * the view's tag still names the same package.
 */
package app.cleaner.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.LruCache;

import app.system.Logger;

import java.util.HashMap;

public class IconCache {

    public PackageManager packageManager;
    public Context context;
    public static IconCache instance;
    /**
     * Holds each task from onPreExecute until onPostExecute; both run on the main thread, so the
     * map is only touched from that thread.
     */
    public HashMap<IconLoadTask, View> pendingViews = new HashMap<IconLoadTask, View>();
    public LruCache<String,Drawable> memoryCache;

    public IconCache(Context context){

        this.context = context;
        packageManager = context.getPackageManager();

        //计算缓存容量
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        //设定缓存容量
        int cacheSize = maxMemory >> 3;
        // The cache gets an eighth of the heap limit, raised to 32 MiB when that is smaller and
        // still below the limit. With a 192 MiB limit, 24 MiB becomes 32 MiB; with 512 MiB, 64 MiB
        // stays.
        int min = 1024*1024*32;
        if(cacheSize < min && min < maxMemory){
            cacheSize = min;
        }
        Logger.log("cacheSize="+cacheSize+", "+Runtime.getRuntime().maxMemory());
        //依据图片的实际占用空间
        memoryCache = new LruCache<String,Drawable>(cacheSize){
            @Override
            public int sizeOf(String key,Drawable value) {
                // Sizes are in bytes to match the byte-based capacity; drawables that are not
                // bitmaps are charged a flat 4096 bytes.
                if (value instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
                    return bitmap.getByteCount();
                } else {
                    return 4096;
                }
            }
        };
    }

    public static void init(Context context){
        if(instance == null){
            instance = new IconCache(context);
        }
    }

    public static void displayIcon(ImageView imageView, String packageName,
                                   boolean showDefault){

        Drawable icon = instance.memoryCache.get(packageName);
        // The tag records the latest package requested for this view, cached or not. A task
        // finishing for an older request therefore leaves the view alone.
        imageView.setTag(packageName);
        //缓存中没有图标时异步加载
        if(icon == null && showDefault){

            // The thread pool executor lets icons load in parallel, since plain execute runs tasks
            // one after another on newer platforms.
            try{
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    new IconLoadTask(packageName,imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    new IconLoadTask(packageName,imageView).execute();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            // Also reached when the icon is missing and showDefault is false, in which case the
            // view is cleared with null.
            imageView.setImageDrawable(icon);
        }
    }

    public static void showCachedIcon(ImageView imageView, String packageName,
                                   boolean loadIfNotExist){

        try {
            Drawable drawable = instance.memoryCache.get(packageName);
            if(drawable == null && loadIfNotExist){
                // This branch loads on the calling thread and does not store the result in the
                // cache.
                imageView.setImageDrawable(loadIcon(packageName));
            }else{
                imageView.setImageDrawable(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Drawable getIcon(String packageName){
        return loadIcon(packageName);
    }

    /**
     * Returns null when the package is not installed, which IconLoadTask then leaves out of the
     * cache.
     */
    public static Drawable loadIcon(String packageName){
        try {
            ApplicationInfo info = instance.packageManager
                    .getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA);
            return instance.packageManager.getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void putIcon(String packageName, Drawable icon){
        instance.memoryCache.put(packageName, icon);
    }

    public static void clearCache(){
        instance.memoryCache.evictAll();
    }

    public static class IconLoadTask extends AsyncTask<Void,String,Drawable> {

        public String packageName;
        public ImageView imageView;
        public IconLoadTask(String packageName, ImageView imageView) {
            this.packageName = packageName;
            this.imageView = imageView;
        }
        @Override
        public Drawable doInBackground(Void... voids) {
            Drawable d = IconCache.getIcon(packageName);
            if(d != null){
                //将图片添加到缓存中
                IconCache.putIcon(packageName, d);
            }
            return d;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            //记录正在加载的任务及其控件
            instance.pendingViews.put(this, imageView);
        }

        @Override
        public void onPostExecute(Drawable drawable) {
            super.onPostExecute(drawable);
            // The tag was set by displayIcon; any later request for the same view changes it, and
            // this result is then dropped, though it stays cached.
            String key = (String)imageView.getTag();
            //如果加载的图标是最后一次传入的
            if(packageName.equals(key)){
                imageView.setImageDrawable(drawable);
            }
            //从等待队列中删除该任务
            instance.pendingViews.remove(this);
        }
    }

}
