/*
 * Shows the intent's "count" extra in the result text, using 0 when the extra is absent, with a
 * ToolListAdapter list below it.
 */
package com.obvivik.ui.booster;

import android.widget.ListView;
import android.widget.TextView;

import com.obvivik.R;
import com.obvivik.ui.base.BaseActivity;

import app.ui.adapter.ToolListAdapter;

/** The outcome of a deep boost, with the tools list under it. */
public class DeepBoostResultActivity extends BaseActivity {

    @Override
    public void init(String from, int layout) {
        super.init("DeepBoostResult", R.layout.activity_deep_boost_result);
        ((TextView) byId(R.id.deep_result)).setText(getString(R.string.deep_result, getIntent().getIntExtra("count", 0)));
        ((ListView) byId(R.id.tool_list_view)).setAdapter(new ToolListAdapter(this));
    }
}
