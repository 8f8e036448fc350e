package com.obvivik.ui.base;

import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvivik.R;

import java.util.HashMap;

public abstract class StackFragActivity extends FragActivity {

	public HashMap<String, Class> mFrags = new HashMap<String, Class>();

	@Override
	public BaseFragment changePage(String tag) {
		FragmentTransaction transaction = mFragManager.beginTransaction();

		// Reuse the page if it is already on the back stack
		try {
			// Reuse case: the entries above the first back-stack entry whose name equals tag are
			// popped, and the page under that tag is shown again. Any exception during the search
			// returns null and opens no page.
			for (int i = 0; i < mFragManager.getBackStackEntryCount(); i++) {
				FragmentManager.BackStackEntry entry = mFragManager
						.getBackStackEntryAt(i);
				if (tag.equals(entry.getName())) {
					transaction.setTransition(
							FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					mFragManager.popBackStackImmediate(tag, 0);
					CurPage = tag;
					return (BaseFragment) mFragManager.findFragmentByTag(tag);
				}
			}
		} catch (Exception ex) {
			return null;
		}

		try {
			// tag must map to a class with a public no-argument constructor. An unknown tag throws
			// here, so null is returned and CurPage stays as it was.
			BaseFragment fragment = (BaseFragment) mFrags.get(tag).newInstance();
			transaction.replace(R.id.layout_content, fragment, tag);
			transaction.addToBackStack(tag);
			// Allows committing after state is saved, at the cost of possibly losing this
			// transaction on restore.
			transaction.commitAllowingStateLoss();
			CurPage = tag;
			return fragment;
		} catch (Exception ex) {
		}

		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backPage())
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With one entry left the activity finishes instead of popping to an empty content area. It
	 * always returns true, so BACK never reaches super.
	 */
	public boolean backPage() {
		int cntFrag = mFragManager.getBackStackEntryCount();
		if (cntFrag == 1)
			finish();
		else
			mFragManager.popBackStack();
		return true;
	}

}
