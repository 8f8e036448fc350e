/*
 * Single-page host for JunkFragment under the tag JUNK. The close button first asks the fragment
 * to leave a category's app list. It finishes the screen only when the tree was already showing.
 */
package com.obvivik.ui.booster;

import android.view.View;

import com.obvivik.R;
import com.obvivik.ui.base.SimpleFragActivity;

import app.notify.TipNotifier;
import app.ui.FragmentHolder;

/** Junk scan and clean, from the home screen, the junk reminder and the notification toolbar. */
public class JunkActivity extends SimpleFragActivity {

	@Override
	public void init(String from, int layout) {
		mFrags.put("JUNK", new FragmentHolder(JunkFragment.class));
		super.init("Junk", R.layout.activity_junk);
		bindClick(R.id.bt_close);
		changePage("JUNK");
	}

	@Override
	public void onResume() {
		super.onResume();
		// the junk reminder
		TipNotifier.dismissTip(this, 2);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_close && !((JunkFragment) mFrags.get("JUNK").fragment).closeDetail()) {
			finish();
		}
	}
}
