/*
 * Delegates entirely to SocialAppList.isSocialApp, so editing that list changes which packages are
 * accepted.
 */
package app.cleaner.scan;

/**
 * Which newly installed packages join the white list on their own: the social and messaging apps
 * of SocialAppList. The scanners apply AppWhitelist separately.
 */
public class PackageFilter {

    public static boolean accept(String packageName) {
        return SocialAppList.isSocialApp(packageName);
    }
}
