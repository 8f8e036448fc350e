/*
 * Holds a fixed set of package names, filled once by the static initializer when the class loads,
 * and answers exact-match membership tests against it. RunningAppScanner calls isWhitelisted when
 * it first meets a package, and a listed package starts unchecked there unless AppPolicy has
 * blocked it.
 */
package app.cleaner.scan;

import java.util.HashSet;

public class AppWhitelist {
    /**
     * Public and not final, so other code can add or remove entries or replace the whole set, and
     * later lookups see the change.
     */
    public static HashSet<String> whitelistPackages = new HashSet<>();

	static {	
		// Insertion order does not matter for lookups, and adding a name that is already present
		// leaves the set unchanged.
		whitelistPackages.add("com.android.vending");
		whitelistPackages.add("com.android.musicfx");
		whitelistPackages.add("com.android.browser");
		whitelistPackages.add("com.android.camera2");
		whitelistPackages.add("com.android.chrome");
		
		whitelistPackages.add("com.baidu.BaiduMap"); 
		whitelistPackages.add("com.baidu.map.location");
		whitelistPackages.add("com.facebook.lite");
		whitelistPackages.add("com.facebook.katana");
		whitelistPackages.add("com.facebook.orca");
		whitelistPackages.add("com.google.android.apps.docs");
		whitelistPackages.add("com.google.android.apps.maps");
		whitelistPackages.add("com.google.android.apps.uploader");
		whitelistPackages.add("com.google.android.music");
		whitelistPackages.add("com.google.android.youtube");
		whitelistPackages.add("com.htcmarket");
		whitelistPackages.add("com.htc.musicenhancer");
		
		whitelistPackages.add("com.huawei.appmarket");
		whitelistPackages.add("com.huawei.camera");
		whitelistPackages.add("com.instagram.android");
		whitelistPackages.add("com.leg.music");
		whitelistPackages.add("com.lewa.player");
		whitelistPackages.add("com.miui.notes");
		whitelistPackages.add("com.miui.player");
		whitelistPackages.add("com.miui.video");
		whitelistPackages.add("com.samsung.map"); 
		whitelistPackages.add("com.samsung.android.snote"); 
		whitelistPackages.add("com.sec.android.app.camera"); 
		whitelistPackages.add("com.sec.android.app.music"); 
		
		whitelistPackages.add("com.sec.android.app.sbrowser");
		whitelistPackages.add("com.sec.setdefaultbrowser");
		whitelistPackages.add("com.sonyericsson.android.camera");
		whitelistPackages.add("com.sonyericsson.music");
		whitelistPackages.add("com.tencent.mm");
		whitelistPackages.add("com.tencent.mobileqq"); 
		whitelistPackages.add("com.tencent.qrom.power");
		whitelistPackages.add("com.tencent.qrom.map");
		whitelistPackages.add("com.whatsapp");
		whitelistPackages.add("com.xiaomi.market");
	}
	
	/**
	 * Matches the whole name case-sensitively, so a process name with a ':' suffix must first be
	 * cut to its package part, as RunningAppScanner.addProcess does; null gives false.
	 */
	public static boolean isWhitelisted(String packageName) {
		return whitelistPackages.contains(packageName);
	}
}
