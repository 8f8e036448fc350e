/*
 * init builds the list builder and the ScanResultAdapter over one shared ProcessTree, then runs
 * JunkScanTask, whose progress updates redraw the list and the total line. A long press on the
 * app-cache or running-apps row swaps in a ChildListAdapter for that row, and closeDetail swaps
 * the tree back. Clean runs JunkCleanTask over the same builder and on its progress replaces the
 * list with the freed size. onDestroy cancels the scan.
 */
package com.obvivik.ui.booster;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivik.R;
import com.obvivik.ui.base.RefreshFragment;

import app.cleaner.JunkCleanTask;
import app.cleaner.JunkScanTask;
import app.cleaner.scan.JunkListBuilder;
import app.model.AppProcess;
import app.model.ProcessTree;
import app.model.SizeLabel;
import app.system.SizeFormatter;
import app.task.CancellableTask;
import app.ui.adapter.ChildListAdapter;
import app.ui.adapter.ScanResultAdapter;

/**
 * The junk page of JunkActivity: the scan tree while it fills, with its totals; a long press on
 * the app caches or the running apps lists their apps; Clean cleans what is checked.
 */
public class JunkFragment extends RefreshFragment {
    /**
     * Shared by the builder, the tree adapter and the totals, so whatever the scan adds shows on
     * the next redraw.
     */
    public ProcessTree mTree = new ProcessTree();
    public JunkListBuilder mBuilder;
    public ScanResultAdapter mAdapter;
    public ListView mList;
    public TextView mTotal;
    public View mClean;
    public JunkScanTask mTask;

    @Override
    public void init(String from, int layout) {
        super.init("Junk", R.layout.fragment_junk);
        mTotal = (TextView) byId(R.id.txt_total);
        mList = (ListView) byId(R.id.list_view);
        mClean = byId(R.id.bt_clean);
        mClean.setOnClickListener(this);
        mBuilder = new JunkListBuilder(mActivity, mTree);
        mAdapter = new ScanResultAdapter(mActivity, mTree, this);
        mList.setAdapter(mAdapter);
        mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                AppProcess item = mTree.getVisible(position);
                // Returning false leaves the press unconsumed for every other row.
                if (item != mBuilder.appCacheItem && item != mBuilder.runningAppsItem) {
                    return false;
                }
                // The detail adapter replaces the tree adapter in place, and closeDetail compares
                // the current adapter with mAdapter to tell which one is shown.
                mList.setAdapter(new ChildListAdapter(JunkFragment.this, mActivity, item));
                return true;
            }
        });
        mTask = new JunkScanTask(mActivity, mBuilder) {
            @Override
            public void onProgressUpdate(Object... values) {
                super.onProgressUpdate(values);
                mClean.setEnabled(cancelled);
                refreshUI();
            }
        };
        CancellableTask.executeOnPool(mTask);
    }

    /**
     * Redraws whichever adapter is current, tree or detail, so a detail list also updates while
     * the scan runs.
     */
    @Override
    public void refreshUI() {
        ((BaseAdapter) mList.getAdapter()).notifyDataSetChanged();
        // toDisplay splits both the whole total and the checked total into an amount and a unit
        // for the format string.
        SizeLabel total = mTree.summarize().toDisplay(1);
        mTotal.setText(getString(R.string.junk_total, total.amount, total.unit, total.checkedAmount, total.checkedUnit));
    }

    /** Back from a category's apps to the tree; false when the tree is shown. */
    public boolean closeDetail() {
        if (mList.getAdapter() == mAdapter) {
            return false;
        }
        mList.setAdapter(mAdapter);
        refreshUI();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_clean) {
            // Disabled at once, so another tap cannot start a second clean while this one runs.
            mClean.setEnabled(false);
            CancellableTask.executeOnPool(new JunkCleanTask(mActivity, mBuilder) {
                @Override
                public void onProgressUpdate(Object... values) {
                    if (cancelled) {
                        mList.setVisibility(View.GONE);
                        mTotal.setText(getString(R.string.junk_freed, SizeFormatter.formatSize(freed, 1)));
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTask.cancel(true);
    }
}
