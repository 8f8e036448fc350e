/*
 * Per-category counts of files and bytes found by a scan, plus the scan time. reset zeroes them,
 * sets scanSeed and scale back to 1 and stamps scanTime. After that, isExpired turns true once
 * more than 24 hours (86,400,000 ms) have passed; a fresh object, with scanTime 0, is already
 * expired.
 */
package app.model;

public class ScanStats {
	public long cacheBytes = 0;
	public int cacheFiles = 0;
	
	public int junkFiles = 0;
	public long junkBytes = 0;
	
	public int apkFiles = 0;
	public long apkBytes = 0;
	
	public int tempFiles = 0;
	public long tempBytes = 0;
	
	public int logFiles = 0;
	public long logBytes = 0;
	
	public int emptyFiles = 0;
	
	public long scanSeed = 1;
	public float scale = 1;
	public long scanTime = 0;
	
	public boolean isExpired() {
		return System.currentTimeMillis() - scanTime > 60 * 60 * 24 * 1000;
	}
	
	public void reset() {
		cacheBytes = 0;
		cacheFiles = 0;
		
		junkFiles = 0;
		junkBytes = 0;
		
		apkFiles = 0;
		apkBytes = 0;
		
		tempFiles = 0;
		tempBytes = 0;
		
		logFiles = 0;
		logBytes = 0;
		
		emptyFiles = 0;
		scanSeed = 1;
		scale = 1;
		scanTime = System.currentTimeMillis();
	}
}
