/*
 * Shows similar photos found by a SimilarPhotoTask running on a pool. They are displayed through a
 * PhotoWallAdapter that is bound to the same UsageTree and also given the ListView itself.
 */
package com.obvivik.ui.file;

import com.obvivik.R;
import com.obvivik.ui.base.BaseWallListActivity;

import app.ui.adapter.PhotoWallAdapter;
import app.cleaner.SimilarPhotoTask;
import app.task.CancellableTask;
import app.model.UsageTree;

public class FPhotoSimActivity extends BaseWallListActivity {

    @Override
    public void fillDatas() {
        byTextId(R.id.text_title, R.string.photo_sim);
        // The other file lists shown build their tree with (1, 1), but this one uses (3, 0).
        mList = new UsageTree(3, 0);
        mAdapter = new PhotoWallAdapter(this, mList, mLv);
        mLv.setAdapter(mAdapter);

        mBaseTask = new SimilarPhotoTask(this, mList);
        CancellableTask.executeOnPool(mBaseTask);
    }

    @Override
    public void init(String from, int layout) {
        mEmptyTip = getString(R.string.non_duplicate);
        mOptStr = getString(R.string.delete);
        super.init("PhotoSimliar", R.layout.activity_file_base);
    }
}
