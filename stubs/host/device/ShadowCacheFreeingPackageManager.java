package device;

import android.app.ApplicationPackageManager;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.File;

/**
 * Stand-in for the system's part of PackageManager.freeStorageAndNotify, whose bodies Robolectric's
 * package manager shadows leave empty. It frees the caches it can reach here, the
 * contents of the app's own cache folders (getCacheDir and getExternalCacheDirs), then tells the
 * observer that the removal is done, as the system does. Registered with shadows= in
 * src/test/resources/robolectric.properties.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowCacheFreeingPackageManager extends ShadowApplicationPackageManager {

    /** The call without a volume frees the default one, as PackageManager does. */
    @Implementation
    @Override
    protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
        freeStorageAndNotify(null, freeStorageSize, observer);
    }

    @Implementation
    @Override
    protected void freeStorageAndNotify(String volumeUuid, long freeStorageSize, IPackageDataObserver observer) {
        Context context = RuntimeEnvironment.getApplication();
        clear(context.getCacheDir());
        for (File dir : context.getExternalCacheDirs()) {
            clear(dir);
        }
        try {
            // The observer is called on this thread before the method returns, whereas the system
            // calls it later from a binder thread.
            observer.onRemoveCompleted(volumeUuid, true);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deletes what the folder holds; a missing folder holds nothing. */
    private static void clear(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            clear(file);
            file.delete();
        }
    }
}
