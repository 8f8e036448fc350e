/*
 * Pairs a fragment class with an instance field that starts null until it is assigned.
 */
package app.ui;

import com.obvivik.ui.base.BaseFragment;

public class FragmentHolder {
	public BaseFragment fragment;
	public Class fragmentClass;

	public FragmentHolder(Class fragmentClass) {
		super();
		this.fragmentClass = fragmentClass;
	}
}
