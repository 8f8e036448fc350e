/*
 * Plain holder for one package's usage figures: total usage time, last-used time and a count, all
 * zero until set. addUsageTime adds further time into usageTime while setUsageTime replaces it;
 * nothing here converts units, so values keep whatever units the caller uses.
 */
package app.model;

public class AppUsage {

	public String packageName;
	public String label;
	public long usageTime = 0;
	public long lastUsed = 0;
	public int count = 0;
	
	public AppUsage() {}
	public AppUsage(String packageName, String label, int count) {
		this.packageName = packageName;
		this.label = label;
		this.count = count;
	}
	
	public AppUsage(String packageName) {
		this.packageName = packageName;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public long getUsageTime() {
		return this.usageTime;
	}
	
	public String getPackageName() {
		return this.packageName;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public long getLastUsed() {
		return this.lastUsed;
	}
	
	public int getCount() {
		return this.count;
	}
	
	public void setUsageTime(long time) {
		this.usageTime = time;
	}
	
	public void setLastUsed(long time) {
		this.lastUsed = time;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void addUsageTime(long usageTime) {
		this.usageTime += usageTime;
	}
	
}
