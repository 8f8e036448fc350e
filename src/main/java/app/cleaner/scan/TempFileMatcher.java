/*
 * Case-sensitive suffix and exact-name checks, so callers must pass the lower-cased name.
 */
package app.cleaner.scan;

/** Temporary files and folders (category 5), by lower-cased name. */
public class TempFileMatcher {

	public static boolean matches(String name) {
		return name.endsWith(".tmp") || name.endsWith(".temp") || name.equals("tmp") || name.equals("temp");
	}
}
