/*
 * Estimates disk use by giving every file and every directory entry a floor of 4096 bytes and
 * recursing into subdirectories.
 */
package app.system;

import java.io.File;

public class FileSizeUtil {

	public static long getSize(File f) {
		long defaultSize = 4096;
		if (f.isDirectory()) {
			long size = getDirSize(f, 1);
			return size > defaultSize ? size : defaultSize;
		}
		return f.length() > defaultSize ? f.length() : defaultSize;
	}

	public static long getDirSize(File dir, int level) {
		long defaultSize = 4096;
		long size = 0;
		File[] files = dir.listFiles();
		// An empty or unlistable directory adds 0 here, and getSize then raises the total to 4096.
		if (files == null || files.length == 0)
			return size;
		for (File f : files) {
			if (f.isDirectory()) {
				// Past level 18 a subdirectory counts as only 4096 bytes, which bounds the
				// recursion depth.
				if (level <= 18) {
					size += defaultSize + getDirSize(f, level + 1);
				} else {
					size += defaultSize;
				}
			} else {
				size += f.length() > defaultSize ? f.length() : defaultSize;
			}
		}
		return size;
	}
}
