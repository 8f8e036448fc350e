/*
 * Subclasses put one FragmentHolder per tag into mFrags before calling changePage. changePage
 * creates a holder's fragment by reflection the first time it is asked for. It then shows that
 * page and hides the one named by CurPage, all in a single transaction.
 */
package com.obvivik.ui.base;

import androidx.fragment.app.FragmentTransaction;

import com.obvivik.R;

import java.util.HashMap;

import app.ui.FragmentHolder;

/** Pages are added once and then shown or hidden, the newest on top. */
public class SimpleFragActivity extends FragActivity {
    public HashMap<String, FragmentHolder> mFrags = new HashMap<>();

    @Override
    public BaseFragment changePage(String tag) {
        // An unknown tag makes holder null. The access inside the try then throws, so changePage
        // returns null and commits nothing.
        FragmentHolder holder = mFrags.get(tag);
        FragmentTransaction transaction = mFragManager.beginTransaction();
        try {
            if (holder.fragment == null) {
                holder.fragment = (BaseFragment) holder.fragmentClass.newInstance();
                transaction.add(R.id.layout_content, holder.fragment, tag);
            } else {
                transaction.show(holder.fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        FragmentHolder current = CurPage == null ? null : mFrags.get(CurPage);
        // Skipped when the same tag is asked for again, so a page never hides itself.
        if (current != null && current != holder && current.fragment != null) {
            transaction.hide(current.fragment);
        }
        transaction.commitAllowingStateLoss();
        CurPage = tag;
        return holder.fragment;
    }
}
