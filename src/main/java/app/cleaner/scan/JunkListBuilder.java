/*
 * Builds a fixed category tree inside a ProcessTree and sorts incoming items into it by category
 * number. The constructor appends the nodes to the model's own item list, calls showAll and fills
 * the static labels table while it is empty. routeItem then attaches each found item to its node,
 * so buildItems must have run before any routing.
 */
package app.cleaner.scan;

import android.content.Context;
import android.util.SparseArray;

import com.obvivik.R;

import app.model.AppProcess;
import app.model.ProcessTree;

import java.util.List;

public class JunkListBuilder {
	public AppProcess rootItem;
	public AppProcess emptyItem;
	public AppProcess cacheItem;
	public AppProcess tempItem;
	public AppProcess appCacheItem;
	public AppProcess logItem;
	public AppProcess residualItem;
	public AppProcess runningAppsItem;
	public AppProcess apkFilesItem;
	public AppProcess obsoleteItem;
	public ProcessTree model;
	public List<AppProcess> items;
	/**
	 * Shared by every instance and filled from whichever Context reaches initLabels first. Keys 1,
	 * 3, 4, 6 and 7 map to text built from a common prefix and a keep or clean word.
	 */
	public static SparseArray<String> labels = new SparseArray<>();
	public Context context;

	public JunkListBuilder(Context context, ProcessTree model) {
		this.context = context;
		this.model = model;
		items = model.getItems();
		buildItems();
		model.showAll();

		if (labels.size() == 0) {
			initLabels(context);
		}
	}

	public static void initLabels(Context context) {
		String prefix = context.getResources().getString(2131755049) + " ";
		String keep = context.getResources().getString(2131755050);
		String clean = context.getResources().getString(2131755051);
		labels.put(1, clean);
		labels.put(3, prefix + keep);
		labels.put(4, prefix + keep + "(" + context.getResources().getString(2131755053) + ")");
		labels.put(6, prefix + clean + "(" + context.getResources().getString(2131755052) + ")");
		labels.put(7, prefix + keep + "(" + context.getResources().getString(2131755054) + ")");
	}

	/**
	 * Only the entries of items are reset; children held under those nodes keep their priority.
	 */
	public void resetItems() {
		for (AppProcess item : items) {
			item.setPriority(0);
		}
	}

	/**
	 * Under the root, the six children are added in this order: cache, residual, empty, log, temp,
	 * obsolete. The app cache, running apps and APK file nodes follow the root as top-level siblings.
	 */
	public final void buildItems() {
		rootItem = new AppProcess(context.getString(2131755316), 0, 2, 0);
		emptyItem = new AppProcess(context.getString(R.string.empty), 1, 0, 0, 1);
		cacheItem = new AppProcess(context.getString(2131755156), 1, 0, 0, 4);
		residualItem = new AppProcess(context.getString(2131755568), 1, 0, 0, 4);
		logItem = new AppProcess(context.getString(2131755331), 1, 0, 0, 1);
		tempItem = new AppProcess(context.getString(2131755560), 1, 0, 0, 1);
		obsoleteItem = new AppProcess(context.getString(2131755045), 1, 0, 0, 1);

		appCacheItem = new AppProcess(context.getString(2131755112), 0, 2, 0);
		runningAppsItem = new AppProcess(context.getString(2131755485), 0, 2, 0);
		apkFilesItem = new AppProcess(context.getString(2131755454), 0, 2, 0);

		// Each node's ensureChildren runs before anything is added to it, both here and later in
		// routeItem.
		rootItem.ensureChildren();
		items.add(rootItem);
		cacheItem.ensureChildren();
		rootItem.addChild(cacheItem);
		residualItem.ensureChildren();
		rootItem.addChild(residualItem);
		emptyItem.ensureChildren();
		rootItem.addChild(emptyItem);

		logItem.ensureChildren();
		rootItem.addChild(logItem);
		tempItem.ensureChildren();
		rootItem.addChild(tempItem);
		obsoleteItem.ensureChildren();
		rootItem.addChild(obsoleteItem);

		appCacheItem.ensureChildren();
		items.add(appCacheItem);
		runningAppsItem.ensureChildren();
		items.add(runningAppsItem);
		apkFilesItem.ensureChildren();
		items.add(apkFilesItem);
	}

	/**
	 * Categories 1 to 5 and 9 go under the root's children with a weight and check state set here:
	 * cache items get weight 3 and state 0, the rest weight 1 and state 1. Categories 11, 20 and
	 * 30 keep the values they arrived with. Any other number is ignored.
	 */
	public void routeItem(int category, AppProcess item) {
		switch (category) {
		case 1:
			item.setWeight(3);
			item.setCheckState(0);
			cacheItem.addChildBySize(item);
			break;
		case 2:
			item.setWeight(1);
			item.setCheckState(1);
			residualItem.addChildBySize(item);
			break;
		case 3:
			item.setWeight(1);
			item.setCheckState(1);
			logItem.addChildBySize(item);
			break;
		case 4:
			item.setWeight(1);
			item.setCheckState(1);
			obsoleteItem.addChildBySize(item);
			break;
		case 5:
			item.setWeight(1);
			item.setCheckState(1);
			tempItem.addChildBySize(item);
			break;
		case 9:
			item.setWeight(1);
			item.setCheckState(1);
			// Unlike the other cases, this appends in arrival order instead of using
			// addChildBySize.
			emptyItem.addChild(item);
			break;
		case 11:
			appCacheItem.addChildBySize(item);
			break;
		case 20:
			runningAppsItem.addChildBySize(item);
			break;
		case 30:
			apkFilesItem.addChildBySize(item);
			break;
		}
	}
}
