/*
 * A single root AppProcess inside a ProcessTree holds the running apps as its children. RamTask
 * fills them while ChildListAdapter lists them, and refreshUI updates the count and total size.
 * The boost button hides the list and runs AppKillTask over the tree. When that task ends,
 * showResult writes the result line and shows the tool list with a deep-boost entry.
 */
package com.obvivik.ui.booster;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivik.R;
import com.obvivik.ui.base.BaseActivity;
import com.obvivik.ui.base.RefreshFragment;

import app.cleaner.AppKillTask;
import app.cleaner.RamTask;
import app.model.AppProcess;
import app.model.ProcessTree;
import app.system.SizeFormatter;
import app.task.CancellableTask;
import app.ui.adapter.ChildListAdapter;
import app.ui.adapter.ToolListAdapter;

/** The page of RamActivity: running apps under one root, the boost button, then the result and tools. */
public class RamFragment extends RefreshFragment {
    public ProcessTree tree = new ProcessTree();
    public AppProcess root = new AppProcess("RAM", 0, 0, 0);
    public ChildListAdapter adapter;
    public TextView summary;
    public ListView list;
    public View boost;

    @Override
    public void init(String from, int layout) {
        super.init("Ram", R.layout.fragment_ram);
        // The children must exist before the adapter and RamTask use root. Adding root to tree
        // means the tree given to AppKillTask holds the listed apps.
        root.ensureChildren();
        tree.items.add(root);
        summary = (TextView) byId(R.id.ram_summary);
        list = (ListView) byId(R.id.ram_list);
        adapter = new ChildListAdapter(this, mActivity, root);
        list.setAdapter(adapter);
        boost = byId(R.id.ram_boost);
        boost.setOnClickListener(this);
        CancellableTask.executeOnPool(new RamTask(mActivity, root) {
            @Override
            public void onProgressUpdate(Object... values) {
                super.onProgressUpdate(values);
                refreshUI();
            }
        });
        // Draws the summary and list at once, before the first progress update arrives.
        refreshUI();
    }

    @Override
    public void refreshUI() {
        summary.setText(getString(R.string.ram_summary, root.getChildren().size(), SizeFormatter.formatSize(root.getBytes(), 1)));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Both are hidden before the task starts, so the checked set cannot be touched while apps
        // are being stopped.
        boost.setVisibility(View.GONE);
        list.setVisibility(View.GONE);
        CancellableTask.executeOnPool(new AppKillTask(mActivity, tree) {
            @Override
            public void onPostExecute(Void result) {
                showResult(killCount, endTime);
            }
        });
    }

    public void showResult(int killCount, long freed) {
        summary.setText(getString(R.string.ram_result, killCount, SizeFormatter.formatSize(freed, 1)));
        ToolListAdapter tools = new ToolListAdapter((BaseActivity) mActivity);
        tools.addDeepBoostItem(killCount);
        ListView toolList = (ListView) byId(R.id.tool_list_view);
        toolList.setAdapter(tools);
        toolList.setVisibility(View.VISIBLE);
    }
}
