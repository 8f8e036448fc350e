/*
 * Shows, in a ListView, the ignore list held by the hosting IgnoresActivity, together with a tip
 * text and a banner ad.
 */
package com.obvivik.ui.booster;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivik.R;
import com.obvivik.ui.base.BaseFragment;

import ad.cache.BannerCache;
import app.ui.adapter.WhiteListAdapter;

public class IgnoreAppsFragment extends BaseFragment {

    public TextView mTvTip;
    public ListView mLv;
    public WhiteListAdapter mWhiteAppAdapter;
    public ViewGroup bannerContainer;
    public BannerCache bannerCachePool;

    @Override
    public void onClick(View view) {

    }

    @Override
    public void init(String from, int layout) {
        // The banner cache is created and initialised before super.init, so it exists by the time
        // the banner is shown once the views are found.
        bannerCachePool = new BannerCache();
        bannerCachePool.initBanner(getActivity());
        super.init("IgnoreApp",R.layout.fragment_ignore_apps);

        mTvTip = (TextView) byId(R.id.text_tip);
        mTvTip.setText(R.string.tip_template);
        mLv = (ListView) byId(R.id.list_view);

        bannerContainer = (ViewGroup) byId(R.id.bannerContainer);
        bannerCachePool.showBannerAd(IgnoreAppsFragment.class.getSimpleName(), bannerContainer);
        // Because of this cast the fragment works only inside IgnoresActivity; any other host
        // throws ClassCastException here.
        mWhiteAppAdapter = new WhiteListAdapter(mActivity, ((IgnoresActivity) mActivity).mAppWhiteList);
        mLv.setAdapter(mWhiteAppAdapter);
    }

}
