/*
 * Base for screens that list a UsageTree with a delete button, a select-all icon and an empty tip.
 * init binds these views, lets the subclass build its data in fillDatas, then posts a main-thread
 * poll that redraws every 500 ms until mBaseTask finishes. Deleting goes through WallTaskRunner,
 * and each leaf it removes has its file deleted in onRemoved. onDestroy stops the poll and cancels
 * the task.
 */
package com.obvivik.ui.base;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivik.R;

import java.io.File;

import app.model.UsageNode;
import app.model.UsageTree;
import app.system.WallTaskRunner;
import app.task.CancellableTask;

/**
 * The file screens: fillDatas sets mList, mAdapter and mBaseTask and starts the task. The list is
 * refreshed while the task runs, since nothing else tells the screen that records arrived. The
 * delete button removes the selected files.
 */
public abstract class BaseWallListActivity extends BaseWallActivity implements UsageTree.Listener {
    /**
     * Indexed by mList.getState(), so that state must be 0, 1 or 2.
     */
    public static final int[] SELECT_ICONS = {R.mipmap.p3, R.mipmap.p1, R.mipmap.p2};

    public UsageTree mList;
    public BaseAdapter mAdapter;
    public ListView mLv;
    public CancellableTask mBaseTask;
    public String mEmptyTip, mOptStr;
    public TextView mEmptyView, mOptBtn;
    public ImageView mSelectAll;

    /**
     * The handler is on the main looper so refresh touches views on the UI thread. The refresh
     * that runs after the task finishes draws the final state and does not repost.
     */
    private final Handler refresher = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            changeUIStatus();
            if (isScanning()) {
                refresher.postDelayed(this, 500);
            }
        }
    };

    public abstract void fillDatas();

    @Override
    public void init(String from, int layout) {
        super.init(from, layout);
        mLv = (ListView) byId(R.id.list_view);
        mEmptyView = (TextView) byId(R.id.empty_tip);
        // A subclass must set mEmptyTip before super.init reaches this line, because the text is
        // read only here.
        mEmptyView.setText(mEmptyTip);
        mOptBtn = (TextView) bindClick(R.id.bt_delete);
        mSelectAll = (ImageView) bindClick(R.id.select_all);
        bindClick(R.id.bt_close);
        // The first refresh runs after init returns, so fillDatas must have set mList and mAdapter
        // by then, or changeUIStatus hits a null field.
        fillDatas();
        refresher.post(refresh);
    }

    public boolean isScanning() {
        return mBaseTask != null && mBaseTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    @Override
    public void changeUIStatus() {
        mAdapter.notifyDataSetChanged();
        mOptBtn.setText(mOptStr + " " + mList.totals.formatSaved(1));
        mOptBtn.setEnabled(mList.totals.savedCount > 0);
        mSelectAll.setImageResource(SELECT_ICONS[mList.getState()]);
        // The tip shows only when scanning has stopped and the tree has no nodes, so a list that
        // is still filling is never reported empty.
        mEmptyView.setVisibility(!isScanning() && mList.getNodeCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_delete) {
            new WallTaskRunner().start(this, mList, getString(R.string.deleted_count), this);
        } else if (v.getId() == R.id.select_all) {
            mList.resetStates();
            changeUIStatus();
        } else if (v.getId() == R.id.bt_close) {
            finish();
        }
    }

    @Override
    public void onChanged() {
    }

    @Override
    public void onRemoved(UsageNode leaf) {
        new File(leaf.detail).delete();
    }

    @Override
    public void onDestroy() {
        refresher.removeCallbacks(refresh);
        CancellableTask.cancelTask(mBaseTask);
        super.onDestroy();
    }
}
