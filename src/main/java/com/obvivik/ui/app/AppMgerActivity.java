package com.obvivik.ui.app;

import com.obvivik.ui.base.BaseActivity;

/** Opened by the tools list; its screen comes with the app manager job. */
public class AppMgerActivity extends BaseActivity {
}
