package com.obvivik.ui.other;

import com.obvivik.ui.base.BaseActivity;

/** Named by the toolbar notification; its screen comes with its own job. */
public class SwitchActivity extends BaseActivity {
}
