package app.model;

import dao.gen.AppLockDao;
import r.a.a.j.g_2;

import java.util.HashSet;
import java.util.List;

/**
 * In-memory mirror of the stored lock records. It is null until reload runs, and lock/unlock then
 * only log an exception.
 */
public class AppLockCache {	
	public static HashSet<String> lockedPackages;
		
	public static int lockedCount() {
		return (lockedPackages == null ? 0 : lockedPackages.size());
	}
	
	public static void unlock(String pkgpath) {
		try {
			// The set is changed before the delete, so a failed delete brings the record back on
			// the next forced reload.
			lockedPackages.remove(pkgpath);
			g_2<AppLockRecord> qb = AppLockRecord.getDao().e();
			qb.a(AppLockDao.Properties.pkgpathProperty.a(pkgpath));
			qb.b().b();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isLocked(String pkgpath) {
		return (lockedPackages == null ? false : lockedPackages.contains(pkgpath));
	}
	
	public static void lock(String label, String pkgpath) {
		try {
			// Locking twice is ignored, and the set is only updated after the insert succeeds.
			if (!lockedPackages.contains(pkgpath)) {
				AppLockRecord.getDao().b(new AppLockRecord(label, pkgpath));
				lockedPackages.add(pkgpath);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Without force it loads once. A forced reload replaces the set first, so a failed query
	 * leaves it empty.
	 */
	public static void reload(boolean forceReload) {
		if (forceReload || null == lockedPackages) {
			lockedPackages = new HashSet<String>();
			try {
				g_2<AppLockRecord> qb = AppLockRecord.getDao().e();
				qb.a(AppLockDao.Properties.idProperty);
				List<AppLockRecord> records = qb.a().b();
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
