/*
 * Inflates the settings layout and attaches a SettingsAdapter, kept in mAdapter, to its list view.
 */
package com.obvivik.ui.other;

import android.widget.ListView;

import com.obvivik.R;
import com.obvivik.ui.base.BaseActivity;

import app.ui.adapter.SettingsAdapter;

/** The settings screen: the list of SettingsAdapter. */
public class SettingsActivity extends BaseActivity {
    public SettingsAdapter mAdapter;

    @Override
    public void init(String from, int layout) {
        super.init("Settings", R.layout.activity_settings);
        mAdapter = new SettingsAdapter(this);
        ((ListView) byId(R.id.list_view)).setAdapter(mAdapter);
    }
}
