/*
 * Matches exact names, a .cache suffix and thumbnail prefixes. The checks are case-sensitive, so
 * callers must pass the name already lower-cased.
 */
package app.cleaner.scan;

/** Cache and thumbnail entries (category 1), by lower-cased name. */
public class CacheFileMatcher {

	public static boolean matches(String name) {
		return name.equals("cache") || name.equals(".cache") || name.endsWith(".cache")
				|| name.startsWith("thumbnails") || name.startsWith(".thumbnails") || name.startsWith(".thumbdata");
	}
}
