/*
 * Static app identity fields filled at startup, plus a worker pool size.
 */
package app.ui;

public class AppInfo {
	/**
	 * 8 processors give 7, and 2 processors give 4.
	 */
	public static final int poolSize = Runtime.getRuntime()
			.availableProcessors() >= 4 ? Runtime.getRuntime()
			.availableProcessors() - 1 : 4;
	public static String appName;
	public static String packageName;
	public static String englishName;
	public static String versionName;
	public static int versionCode;
}
