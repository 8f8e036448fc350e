/*
 * Row object for the app-lock table; getDao returns the greenDAO accessor from the shared
 * DaoSession. The two-argument constructor stamps the current time and leaves id null and type 0,
 * while the five-argument one restores every column as stored. getPackageName returns pkgpath.
 */
package app.model;

import dao.gen.AppLockDao;
import data.db.DaoSession;

public class AppLockRecord {
	public Long id;
	public String label;
	public String pkgpath; 
	public long timestamp;
	public int type;
		
	public synchronized static AppLockDao getDao() {
		return DaoSession.getInstance().getAppLockDao();
	}
	
	public AppLockRecord(String label, String pkgpath) {
		this.label = label;
		this.pkgpath = pkgpath;
		this.timestamp = System.currentTimeMillis();
	}
	
	public AppLockRecord() {
	}
	
	public AppLockRecord(Long id, String label, String pkgpath, long timestamp, int type) {
		this.id = id;
		this.label = label;
		this.pkgpath = pkgpath;
		this.timestamp = timestamp;
		this.type = type;
	}
	
	
	public void setId(Long id) {
		this.id = id;
	}

	
	public Long getId() {
		return id;
	}
	
	public int getType() {
		return type;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String getPackageName() {
		return pkgpath;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
}
