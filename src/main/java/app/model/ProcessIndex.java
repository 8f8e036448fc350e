/*
 * Static, process-wide index over one list of AppProcess nodes: setItems replaces the list, then
 * rebuild indexes only fully checked nodes by process name and returns how many it found. A
 * duplicate process name appears twice in names but only once, as the later node, in itemsByName.
 */
package app.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProcessIndex {
	public static HashMap<String, AppProcess> itemsByName = new HashMap<String, AppProcess>();
	public static List<AppProcess> items = new ArrayList<AppProcess>();
	public static ArrayList<String> names = new ArrayList<String>();
	public static int indexedCount;
	
	public static void clear() {
		items.clear();
		itemsByName.clear();
		names.clear();
	}
	
	public static int size() {
		return items.size();
	}
	
	public static int rebuild() {
		itemsByName.clear();
		names.clear();
		indexedCount = 0;
		for (AppProcess p : items) {
			if (p.getCheckState() == 1) {
				itemsByName.put(p.getProcessName(), p);
				names.add(p.getProcessName());
			}
		}

		indexedCount = names.size();
		return indexedCount;
	}
	
	public static void setItems(List<AppProcess> newItems) {
		ProcessIndex.clear();
		if (null != newItems) {
			items.addAll(newItems);
		}
	}
	
}
