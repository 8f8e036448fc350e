/*
 * Finds the device's storage volumes and measures them. getStoragePaths is the single source the
 * other methods call, so each of them repeats the volume lookup. readStatFs turns one volume into
 * a pair with total bytes in firstValue and used bytes in secondValue, which getStorageStats sums
 * and getStorageSummary formats. setAppContext has to run before the first lookup, and
 * storagePathSet keeps the paths of that first lookup only.
 */
package app.system;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.model.SampleBuffer;
import app.model.ValuePair;
import app.ui.AppInfo;

public class StoragePaths
{
    /**
     * Must be called before any path lookup, since getStoragePaths uses appContext.
     */
    public static void setAppContext(Context appCtx) {
        StoragePaths.appContext = appCtx;
    }
    /**
     * Read by getStoragePaths for the storage service; null until setAppContext runs.
     */
    public static Context appContext;
    public static HashSet<String> storagePathSet;

    /**
     * A volume is listed only if its directory can be listed, meaning listFiles returns non-null.
     */
    public static List<String> getStoragePaths(){
		List<String> res = new ArrayList<String>();
		StorageManager storageManager = (StorageManager)appContext.getSystemService(Context.STORAGE_SERVICE);

        // getVolumePaths is hidden API, reached through reflection
        try{
            // Any failure from here on, such as a missing method or a result that is not a
            // String[], jumps to the empty catch and keeps only the paths added before it.
            Class<?> c = StorageManager.class;
            Method getVolumePaths = c.getMethod("getVolumePaths");
            getVolumePaths.setAccessible(true);
            Object result = getVolumePaths.invoke(storageManager);

            String[] sds = (String[])result;
            // Example: volumes /a and /b where only /a can be listed give res = [/a].
            for(int i=0; i<sds.length; i++) {
                File dir = new File(sds[i]);
                File[] files = dir.listFiles();
                if(files != null) {
                    res.add(sds[i]);
                }
                // Every volume is printed, including those skipped above.
                System.out.println("sd:"+i +": "+sds[i]);
            }
        }
        catch(Exception e) {
        }

		// Falls back to primary external storage, but only when no volume qualified and that
		// storage is mounted.
		if(res.size()==0 && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			res.add( Environment.getExternalStorageDirectory().getAbsolutePath() );
		}

		// Filled only on the first call, so later changes in the volumes are not reflected.
		if(storagePathSet == null) {
			storagePathSet = new HashSet<String>();
			for (String p : res) {
                storagePathSet.add(p);
			}
		}

        return res;
	}


	/**
	 * Sums the totals into firstValue and the used space into secondValue across volumes. An
	 * exception stops the loop and leaves the partial sums.
	 */
	public static ValuePair getStorageStats()
	{
		ValuePair res = new ValuePair();
		List<String> paths = getStoragePaths();

		try {
			for (String path : paths) {
				StatFs stat = new StatFs(path);
				ValuePair volume = readStatFs(stat);
                res.firstValue += volume.firstValue;
                res.secondValue += volume.secondValue;
			}
        }
        catch(Exception e) {
			e.printStackTrace();
            // Besides the stack trace, the exception is recorded with Crashlytics, and the method
            // still returns normally.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return res;
	}

	public static String getStorageSummary ()
	{
		List<String> paths = getStoragePaths();
		String sdStr = "";
		// Volumes are joined with " + " in path order.
		for(int i=0; i<paths.size(); i++)
		{
            // StatFs is built outside any try here, so a volume it cannot read makes this method
            // throw; readStatFs guards only the reads.
            ValuePair space = readStatFs(new StatFs(paths.get(i)));
            SampleBuffer label = space.toDisplay(1);
            if(i!=0) {
                sdStr += " + ";
            }
            // Two volumes give a string shaped like "a/b + c/d", with used space before total.
            sdStr += label.used() +"/" +label.total();
		}

		System.out.println("sdStr="+sdStr);
		// No volumes give an empty string.
		return sdStr;
	}

    /**
     * Used space is total minus available. Example: 1000 blocks of 4096 bytes with 250 available
     * gives 4096000 total and 3072000 used. On failure the pair is returned untouched.
     */
    public static ValuePair readStatFs(StatFs stat) {
        ValuePair space = new ValuePair();

        try {
            // The values are widened to long before multiplying, since 2,000,000 blocks of 4096
            // bytes is 8,192,000,000, beyond the int range.
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            space.firstValue = totalBlocks * blockSize;
            space.secondValue = space.firstValue - availableBlocks * blockSize;
        }
        catch(Exception e) {
        }

        return space;
    }

    public static String getStoragePath(int idx) {
        // Each call repeats the full volume lookup.
        List<String> paths = getStoragePaths();
        if(paths == null || paths.size()<1) {
            return null;
        }
        // An out-of-range index falls back to the first volume. The method returns null when no
        // volume exists.
        if(idx<0 || idx>=paths.size()) {
            idx = 0;
        }
        return paths.get(idx);
    }

    public static String listStoragePaths(String endLine) {
        List<String> paths = getStoragePaths();
        String res = "";
        // Example: paths /a and /b with endLine "\n" give "1. /a/N\n2. /b/N", where N is
        // AppInfo.englishName and the separator is "/" on Android.
        for(int i=0; i<paths.size(); i++) {
            if(i!=0) {
				res += endLine;
			}
            // Numbering starts at 1, and each path gets AppInfo.englishName appended.
            res += (i+1) +". "+ paths.get(i) + File.separator+ AppInfo.englishName;
        }
        return res;
    }

}
