/*
 * init fills mAppWhiteList before super.init: the white-listed entries first, then the protected
 * ones appended after them. This way the list is complete before changePage creates the single
 * IgnoreApp page.
 */
package com.obvivik.ui.booster;

import com.obvivik.R;
import com.obvivik.ui.base.StackFragActivity;

import java.util.ArrayList;
import java.util.List;

import app.model.WhiteEntry;
import app.model.WhiteListManager;

/** The ignore list, opened from the CPU cooler: the white-listed apps, then the protected ones. */
public class IgnoresActivity extends StackFragActivity {

	public List<WhiteEntry> mAppWhiteList = new ArrayList<WhiteEntry>();

	@Override
	public void init(String from, int layout) {
		List<WhiteEntry> protecteds = new ArrayList<WhiteEntry>();
		WhiteListManager.collectWhites(mAppWhiteList, protecteds);
		mAppWhiteList.addAll(protecteds);

		mFrags.put("IgnoreApp", IgnoreAppsFragment.class);
		super.init(null, R.layout.activity_ignores);
		changePage("IgnoreApp");
	}
}
