/*
 * Holds the top-level nodes and a flat list of visible rows, in which an expanded node's rows
 * follow it directly. showAll fills the rows from items, appending without clearing. toggleExpand
 * then inserts a collapsed node's direct children after it, or removes the rows its expanded
 * subtree occupies, as counted by countDescendants.
 */
package app.model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProcessTree {
	public List<AppProcess> items = new ArrayList<AppProcess>();
	public LinkedList<AppProcess> visibleItems = new LinkedList<AppProcess>();
	
	public List<AppProcess> getItems() {
		return this.items;
	}
	
	public void showAll() {
		visibleItems.addAll(items);
	}
	
	public AppProcess getVisible(int position) {
		return visibleItems.get(position);
	}
	
	public int visibleCount() {
		return visibleItems.size();
	}
	
	public void removeVisible(int position) {
		visibleItems.remove(position);
	}
	
	// view types: 1010 collapsed, 1020 expanded
	public final int countDescendants(List<AppProcess> children) {
		// Counts the direct children plus the rows of every expanded child, and collapses each
		// such child so that reopening shows one level. Example: three children, one of them
		// expanded with two of its own, gives 5.
		if (null == children) {
			return 0;
		}
		
		int count = children.size();
		for (AppProcess child : children) {
			if (child.getViewType() == 1020) {
				child.setViewType(1010);
				count += countDescendants(child.getChildren());
			}
		}
		
		return count;
	}
	
	public void toggleExpand(int position) {
		if (visibleItems.size() <= position) {
			return;
		}
		
		try {
			AppProcess item = visibleItems.get(position);
			List<AppProcess> children = item.getChildren();
			if (null == children) {
				return ;
			}
			
			if (item.getViewType() == 1010) {
				item.setViewType(1020);
				visibleItems.addAll(position + 1, children);
			} else if(item.getViewType() == 1020){
				item.setViewType(1010);
				int removeCount = countDescendants(children);
				for (int i = 0 ; i < removeCount; i++) {
					visibleItems.remove(position + 1);
				}
			}
		} catch (Exception e) {

		}
	}
	

	public SizeSummary summarize() {
		SizeSummary stats = new SizeSummary();
		stats.itemCount = items.size();
		for (AppProcess app: items) {
			stats.fileTotal += app.getFileCount();
			// itemCount ends as the number of top-level items plus all their direct children.
			stats.itemCount += app.countChildren();
			stats.bytesTotal += app.getBytes();
			stats.sizeTotal += app.getSize();
		}
		return stats;
	}
	
}
