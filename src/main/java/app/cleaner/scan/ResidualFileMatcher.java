/*
 * Requires a package-shaped name first, then asks the PackageManager through
 * StoragePaths.appContext. Only a NameNotFoundException makes the entry count as residual.
 */
package app.cleaner.scan;

import android.content.pm.PackageManager;

import app.system.StoragePaths;

import java.util.regex.Pattern;

/**
 * Leftovers of apps no longer installed (category 2): an entry named after a package
 * ("com.example.app", lower-cased) that the device does not have.
 */
public class ResidualFileMatcher {

	/**
	 * Example: "com.foo.bar" matches, while "com" alone or "Com.foo" does not.
	 */
	private static final Pattern PACKAGE = Pattern.compile("(com|org|net|cn)(\\.[a-z0-9_]+)+");

	public static boolean matches(String name) {
		if (!PACKAGE.matcher(name).matches()) {
			return false;
		}
		try {
			// StoragePaths.appContext must be set before any scan reaches this call.
			StoragePaths.appContext.getPackageManager().getPackageInfo(name, 0);
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}
}
