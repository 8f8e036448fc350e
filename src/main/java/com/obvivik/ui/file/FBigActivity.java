/*
 * Lists large files in a WallAdapter that is filled by a LargeFileScanTask run on a pool. The task
 * and the adapter share one UsageTree. init sets the empty-state tip and the delete label before
 * handing off to the base init. When the activity stops while finishing, an ad is shown, and
 * AdSession is handled on destroy.
 */
package com.obvivik.ui.file;

import com.obvivik.R;
import com.obvivik.ui.base.BaseWallListActivity;

import ad.cache.OtherCache;
import app.ads.AdSession;
import app.ui.adapter.WallAdapter;
import app.cleaner.LargeFileScanTask;
import app.task.CancellableTask;
import app.model.UsageTree;

public class FBigActivity extends BaseWallListActivity {

    @Override
    public void fillDatas() {
        byTextId(R.id.text_title, R.string.mem_big_sys_file);
        mList = new UsageTree(1, 1);
        mAdapter = new WallAdapter(this, mList);
        mLv.setAdapter(mAdapter);

        // The task and the adapter are given the same mList instance.
        mBaseTask = new LargeFileScanTask(this, mList);
        CancellableTask.executeOnPool(mBaseTask);
    }

    @Override
    public void init(String from, int layout) {
        mEmptyTip = getString(R.string.non_big_files);
        mOptStr = getString(R.string.delete);
        super.init("BigFile", R.layout.activity_file_base);
    }

    @Override
    public void onDestroy() {
        AdSession.handle(this);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // isFinishing separates leaving the screen from being sent to the background, so the ad
        // shows only on exit.
        if (isFinishing()){
            OtherCache.showOtherAd(FBigActivity.class.getSimpleName());
        }
    }
}
