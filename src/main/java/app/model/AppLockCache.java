/*
 * Mirrors the package paths stored in the app-lock table as an in-memory set, read through the
 * greenDAO accessor on AppLockRecord. isLocked and lockedCount treat a never-loaded set as empty,
 * but lock and unlock use the set directly, so reload must have run first.
 */
package app.model;

import dao.gen.AppLockDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.HashSet;
import java.util.List;

public class AppLockCache {	
	public static HashSet<String> lockedPackages;
		
	public static int lockedCount() {
		return (lockedPackages == null ? 0 : lockedPackages.size());
	}
	
	public static void unlock(String pkgpath) {
		try {
			lockedPackages.remove(pkgpath);
			QueryBuilder<AppLockRecord> qb = AppLockRecord.getDao().queryBuilder();
			qb.where(AppLockDao.Properties.pkgpathProperty.eq(pkgpath));
			qb.buildDelete().executeDeleteWithoutDetachingEntities();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isLocked(String pkgpath) {
		return (lockedPackages == null ? false : lockedPackages.contains(pkgpath));
	}
	
	/**
	 * The set screens out duplicates, so locking the same path twice inserts only one row.
	 */
	public static void lock(String label, String pkgpath) {
		try {
			if (!lockedPackages.contains(pkgpath)) {
				AppLockRecord.getDao().insert(new AppLockRecord(label, pkgpath));
				lockedPackages.add(pkgpath);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The new set is installed before the query runs, so if the query fails the cache is left
	 * empty rather than null.
	 */
	public static void reload(boolean forceReload) {
		if (forceReload || null == lockedPackages) {
			lockedPackages = new HashSet<String>();
			try {
				QueryBuilder<AppLockRecord> qb = AppLockRecord.getDao().queryBuilder();
				qb.orderAsc(AppLockDao.Properties.idProperty);
				List<AppLockRecord> records = qb.build().list();
				if (null != records) {
					for (AppLockRecord r : records) {
						lockedPackages.add(r.getPackageName());
					}
				}
			}
			catch (Exception e){}
		}
	}
}
