/*
 * Has no layout. init opens the store page for AppInfo.packageName through IntentUtil and finishes
 * at once.
 */
package com.obvivik.ui.other;

import com.obvivik.ui.base.BaseActivity;

import app.system.IntentUtil;
import app.ui.AppInfo;

/** Rate us: opens the app's store page and closes. */
public class RateusActivity extends BaseActivity {
    @Override
    public void init(String from, int layout) {
        super.init("Rateus", 0);
        IntentUtil.openPlayStore(this, AppInfo.packageName);
        finish();
    }
}
