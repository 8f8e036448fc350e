package com.obvivik.ui.booster;

import com.obvivik.ui.base.BaseActivity;

/** Named by the notifications; its screen comes with its own job. */
public class JunkActivity extends BaseActivity {
}
