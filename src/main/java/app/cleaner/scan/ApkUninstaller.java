/*
 * Deletes the file at the given path without checking whether the delete succeeded.
 */
package app.cleaner.scan;

import java.io.File;

/**
 * Removes an installed app's leftover APK file from storage.
 */
public class ApkUninstaller {

    public static void uninstall(String path) {
        new File(path).delete();
    }
}
