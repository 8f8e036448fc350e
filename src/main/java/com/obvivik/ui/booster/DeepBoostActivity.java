/*
 * init shows the layout and runs RamScanTask. When the scan finishes, the summary shows
 * ProcessIndex's size and the list gets its AppListAdapter. A click rebuilds ProcessIndex and
 * opens KillProgressOverlay.
 */
package com.obvivik.ui.booster;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivik.R;
import com.obvivik.ui.base.BaseActivity;

import app.cleaner.RamScanTask;
import app.model.ProcessIndex;
import app.task.CancellableTask;
import app.ui.adapter.AppListAdapter;
import app.ui.dialog.KillProgressOverlay;

/** Deep boost: lists the apps still running, then stops the checked ones one by one. */
public class DeepBoostActivity extends BaseActivity {
    public AppListAdapter adapter;

    @Override
    public void init(String from, int layout) {
        super.init("DeepBoost", R.layout.activity_deep_boost);
        adapter = new AppListAdapter(this);
        bindClick(R.id.deep_start);
        CancellableTask.executeOnPool(new RamScanTask(this) {
            @Override
            public void onPostExecute(Void result) {
                ((TextView) byId(R.id.deep_summary)).setText(getString(R.string.deep_summary, ProcessIndex.size()));
                // The scan fills ProcessIndex on its own thread, so the list shows it once done.
                ((ListView) byId(R.id.deep_list)).setAdapter(adapter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not checked, so any view bound to this listener starts a run.
        ProcessIndex.rebuild();
        new KillProgressOverlay(this).show();
    }
}
