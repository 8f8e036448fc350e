/*
 * Inflates the about layout and fills the app name and a version line, both taken from AppInfo.
 */
package com.obvivik.ui.other;

import android.widget.TextView;

import com.obvivik.R;
import com.obvivik.ui.base.BaseActivity;

import app.ui.AppInfo;

/** The about screen: the app's name and version. */
public class AboutActivity extends BaseActivity {
    @Override
    public void init(String from, int layout) {
        super.init("About", R.layout.activity_about);
        ((TextView) byId(R.id.txt_app_name)).setText(AppInfo.appName);
        ((TextView) byId(R.id.txt_version)).setText(getString(R.string.about_version, AppInfo.versionName));
    }
}
