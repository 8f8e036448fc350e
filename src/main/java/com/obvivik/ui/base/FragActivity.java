/*
 * Base for screens paged by fragments. mFragManager is set before super.init, so a subclass can
 * call changePage right after it; CurPage holds the tag now shown.
 */
package com.obvivik.ui.base;

import androidx.fragment.app.FragmentManager;

/** A screen whose pages are fragments in R.id.layout_content. */
public abstract class FragActivity extends BaseActivity {
    public FragmentManager mFragManager;
    public String CurPage;

    @Override
    public void init(String from, int layout) {
        mFragManager = getSupportFragmentManager();
        super.init(from, layout);
    }

    public abstract BaseFragment changePage(String tag);
}
