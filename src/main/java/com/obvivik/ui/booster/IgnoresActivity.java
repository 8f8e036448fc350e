package com.obvivik.ui.booster;

import com.obvivik.ui.base.BaseActivity;

/** Opened from the CPU cooler; its screen comes with the white-list job. */
public class IgnoresActivity extends BaseActivity {
}
