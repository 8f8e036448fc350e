/*
 * The checks are case-sensitive, so names must be lower-cased before the call.
 */
package app.cleaner.scan;

/** Log files and log folders (category 3), by lower-cased name. */
public class LogFileMatcher {

	public static boolean matches(String name) {
		return name.endsWith(".log") || name.equals("log") || name.equals("logs");
	}
}
