/*
 * Hosts RamFragment as the single page RAM and sets the title. On every resume it dismisses its
 * TipNotifier tip.
 */
package com.obvivik.ui.booster;

import com.obvivik.R;
import com.obvivik.ui.base.SimpleFragActivity;

import app.notify.TipNotifier;
import app.ui.FragmentHolder;

/** RAM boost: lists the running apps, stops the checked ones and shows what was freed. */
public class RamActivity extends SimpleFragActivity {

    @Override
    public void init(String from, int layout) {
        mFrags.put("RAM", new FragmentHolder(RamFragment.class));
        super.init(null, R.layout.activity_ram);
        byTextId(R.id.text_title, R.string.ram_boost);
        changePage("RAM");
    }

    @Override
    public void onResume() {
        super.onResume();
        TipNotifier.dismissTip(this, 3);
    }
}
