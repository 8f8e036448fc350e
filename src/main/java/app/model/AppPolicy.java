/*
 * Keeps an allowed and a blocked package list. block and allow each add to one set and remove from
 * the other, so through these methods the two stay disjoint and the latest call for a package
 * wins. A package in neither set is neither allowed nor blocked.
 */
package app.model;

import java.util.HashSet;

public class AppPolicy {
	public static HashSet<String> allowedPackages = new HashSet<String>();
	public static HashSet<String> blockedPackages = new HashSet<String>();
	
    public static void block(String packageName) {
		blockedPackages.add(packageName);
		allowedPackages.remove(packageName);
    }

	public static void allow(String packageName) {
	    allowedPackages.add(packageName);
	    blockedPackages.remove(packageName);
    }

	public static boolean isBlocked(String packageName) {
		return blockedPackages.contains(packageName);
	}
	
	public static boolean isAllowed(String packageName) {
		return allowedPackages.contains(packageName);
	}
}
