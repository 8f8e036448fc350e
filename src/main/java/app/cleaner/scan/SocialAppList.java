/*
 * Holds a fixed set of package names, filled once when the class loads, and answers exact,
 * case-sensitive membership tests through isSocialApp. The set is public and not final, so changes
 * made elsewhere show up in later lookups.
 */
package app.cleaner.scan;

import java.util.HashSet;

public class SocialAppList {
    public static HashSet<String> socialPackages = new HashSet<>();

    static {
        socialPackages.add("com.facebook.katana");
        socialPackages.add("com.instagram.android");
        socialPackages.add("com.facebook.lite");
        socialPackages.add("com.facebook.orca");
        socialPackages.add("jp.naver.line.android");
        socialPackages.add("com.bbm");
        socialPackages.add("com.whatsapp");
        socialPackages.add("com.google.android.gm");
        socialPackages.add("com.tencent.mobileqq");
        socialPackages.add("com.tencent.mobileqqi");
        socialPackages.add("com.tencent.mm");
        socialPackages.add("com.taobao.taobao");
        socialPackages.add("com.skype.raider");
        socialPackages.add("kik.android");
        socialPackages.add("com.snapchat.android");
        socialPackages.add("com.android.settings");
    }

    /**
     * A process name with a ':' suffix, or null, gives false.
     */
    public static boolean isSocialApp (String packageName) {
        return socialPackages.contains(packageName);
    }
}
