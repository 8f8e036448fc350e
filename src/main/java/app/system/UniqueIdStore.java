/*
 * Keeps a device identifier in a hidden file named .ud. under the storage path from StoragePaths.
 * getDeviceId returns the stored value when one exists and the caller passes null or the same
 * value. Otherwise writeFile stores the caller's value, or a newly generated one when the caller's
 * value is null. On a mismatch the caller's non-null value wins.
 */
package app.system;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

public class UniqueIdStore {

    public static String getDeviceId(String uuid) {
        String fileName = StoragePaths.getStoragePath(0);
        if (TextUtils.isEmpty(fileName)) {
            // With no storage path, the file name becomes "/.ud." at the filesystem root.
            fileName = "";
        }
        fileName += "/.ud.";
        String curUud = readFile(fileName);

        if (curUud != null) {
            if (uuid == null || uuid.equals(curUud)) {
                return curUud;
            }
        }
        return writeFile(fileName, uuid);
    }

    public static String readFile(String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            try {
                // Only the first line is read; writeFile stores the id with no newline, so that
                // line is the whole id.
                return new BufferedReader(new FileReader(file)).readLine();
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String writeFile(String fileName, String uuid) {
        try {
            if (uuid == null) {
                // A random UUID joined with the current time is hashed, so the stored id is the
                // hash output, not the UUID itself.
                uuid = UUID.randomUUID().toString();
                uuid = HashUtil.hash(uuid + System.currentTimeMillis());
            }

            File file = new File(fileName);
            FileOutputStream fout = new FileOutputStream(file);
            fout.write(uuid.getBytes());
            fout.close();
        } catch (IOException e) {
            // If the write fails the id is still returned, so the caller keeps a value that was
            // not saved.
            e.printStackTrace();
        }
        return uuid;
    }
}
