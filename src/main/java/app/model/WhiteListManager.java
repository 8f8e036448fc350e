/*
 * Keeps two in-memory sets, one of protected entries and one of white entries, mirrored in the
 * WhiteEntry table. loadWhiteList fills both from the table and must run before addWhite,
 * removeWhite or scanInstalledApps, which use the sets without a null check. isWhite and
 * isProtected answer false until then. Kinds 2100 and 2110 go to the protected set and every other
 * kind to the white set, both when adding and when rows are read back. Database exceptions in
 * these methods are caught and dropped.
 */
package app.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.cleaner.scan.PackageFilter;
import app.system.Logger;
import app.ui.PrefsManager;

import dao.gen.WhiteDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class WhiteListManager {

    public static HashSet<String> whitePackages;

    public static HashSet<String> protectedPackages;

    /**
     * False while the set has not been loaded.
     */
    public static boolean isWhite(String name) {
        return whitePackages != null && whitePackages.contains(name);
    }

    public static boolean isProtected(String name) {
        return protectedPackages != null && protectedPackages.contains(name);
    }

    public static void removeWhite(String name, int kind) {
        // kinds 2100 and 2110 are protected entries
        if (kind == 2100 || kind == 2110)
            protectedPackages.remove(name);
        else whitePackages.remove(name);

        // Deletes every row with this package or path, whatever its kind.
        try {
            QueryBuilder<WhiteEntry> builder = WhiteEntry.getDao().queryBuilder();
            builder.where(WhiteDao.Properties.pkgpathProperty.eq(name));
            builder.buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {

        }
    }

    public static void addWhite(String label, String packageOrPath, int kind) {
        try {
            if (kind == 2100 || kind == 2110) {
                // Inserts only when the name is new to the matching set; the set is updated after
                // the insert, so a failed insert leaves the set unchanged.
                if (!protectedPackages.contains(packageOrPath)) {
                    WhiteEntry.getDao().insert(new WhiteEntry(label, packageOrPath, kind));
                    protectedPackages.add(packageOrPath);
                }
            } else if (!whitePackages.contains(packageOrPath)) {
                WhiteEntry.getDao().insert(new WhiteEntry(label, packageOrPath, kind));
                whitePackages.add(packageOrPath);
            }
        } catch (Exception e) {

        }
    }

    /**
     * forceReload reloads even when both sets exist. "system" and "android" are added to the
     * white set even if loading fails.
     */
    public static void loadWhiteList(boolean forceReload) {
        Logger.log("loadWhiteList.................");

        if (forceReload ||
                protectedPackages == null ||
                whitePackages == null) {
            // New sets replace the old ones before the query, so if the query fails they hold only
            // the two names added below.
            whitePackages = new HashSet<String>();
            protectedPackages = new HashSet<String>();
            try {
                QueryBuilder<WhiteEntry> builder = WhiteEntry.getDao().queryBuilder();
                builder.orderAsc(WhiteDao.Properties.idProperty);
                List<WhiteEntry> entries = builder.build().list();
                if (entries != null) {
                    for (WhiteEntry entry : entries) {
                        if (entry.getType() == 2110 || entry.getType() == 2100) {
                            protectedPackages.add(entry.getPackageName());
                        } else whitePackages.add(entry.getPackageName());
                    }
                }
            } catch (Exception e) {

            }
            // These two names stay white whatever the table holds.
            whitePackages.add("system");
            whitePackages.add("android");
        }
    }


    public static void scanInstalledApps(Context context) {
        long time = PrefsManager.instance.getLong("reinit_time");

        Logger.log("detectDefaultApps: INIT_WHITE：" + System.currentTimeMillis() + "， " + time);
        // Runs when more than a day (86,400,000 ms) has passed since the last scan, or when the
        // white set holds no more than the two built-in names.
        if (System.currentTimeMillis() - time > 24 * 60 * 60 * 1000 || whitePackages.size() <= 2) {
            PackageManager manager = context.getPackageManager();
            List<PackageInfo> infos = manager.getInstalledPackages(0);

            PackageInfo info;
            String label;
            for (int i = 0; i < infos.size(); i++) {
                info = infos.get(i);

                // Skips apps installed before the last scan, so later runs look only at new
                // installs.
                if (info.firstInstallTime < time) continue;

                if (PackageFilter.accept(info.packageName)) {
                    if (whitePackages.contains(info.packageName)) {
                        continue;
                    }

                    label = manager.getApplicationLabel(info.applicationInfo).toString();
                    try {
                        // System apps are stored as kind 2130 and others as 2120; both land in the
                        // white set.
                        if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                            WhiteEntry.getDao().insert(new WhiteEntry(label, info.packageName, 2130));
                        } else {
                            WhiteEntry.getDao().insert(new WhiteEntry(label, info.packageName, 2120));
                        }

                        whitePackages.add(info.packageName);

                        Logger.log("app_join: " + info.packageName);

                    } catch (Exception e) {

                    }
                }
            }

            // Stamped even when nothing was added, which restarts the one-day wait.
            PrefsManager.instance.putLong("reinit_time", System.currentTimeMillis());
        }
    }


    /**
     * Appends every row to one of the caller's lists by kind, then sorts each list by name
     * ignoring case, including entries already there. The lists are not cleared first, and if the
     * query returns null nothing is added or sorted.
     */
    public static void collectWhites(List<WhiteEntry> whites, List<WhiteEntry> protecteds) {
        List<WhiteEntry> entries = WhiteEntry.getDao().queryBuilder().build().list();
        if (entries != null) {
            Logger.log("getAppWhites.........");
            for (WhiteEntry entry : entries) {
                if (entry.getType() == 2110 || entry.getType() == 2100) {
                    protecteds.add(entry);
                } else whites.add(entry);
            }

            Collections.sort(whites, new Comparator<WhiteEntry>() {
                @Override
                public int compare(WhiteEntry o1, WhiteEntry o2) {
                    return o1.getName().compareToIgnoreCase(o2.getName());
                }
            });

            Collections.sort(protecteds, new Comparator<WhiteEntry>() {
                @Override
                public int compare(WhiteEntry o1, WhiteEntry o2) {
                    return o1.getName().compareToIgnoreCase(o2.getName());
                }
            });
        }
    }
}
