/*
 * Shows device information rows from a DeviceInfoBuilder in a ListView, with a banner ad, and
 * refreshes the battery rows on a repeating timer. init builds the data, binds the adapter and
 * posts the first refresh 3 s later. The handler then reposts itself, and onDestroy removes its
 * pending messages so the loop stops with the activity. Clicks pass through ClickGuard first.
 * Tapping the banner container clears it one second later.
 */
package com.obvivik.ui.other;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvivik.R;
import com.obvivik.ui.base.BaseActivity;

import ad.cache.BannerCache;
import ad.cache.OtherCache;
import app.ads.AdSession;
import app.ui.adapter.InfoListAdapter;
import app.cleaner.scan.DeviceInfoBuilder;
import app.system.Logger;
import app.view.click.guard.ClickGuard;

public class PhoneinfoActivity extends BaseActivity {
    public ListView mLv;
    public InfoListAdapter mAdapter;
    public DeviceInfoBuilder mPhoneData;
    public ViewGroup bannerContainer;
    public ViewGroup nativeContainer;
    public BannerCache bannerCachePool;

    {AdSession.handle(301);}

    @Override
    public void init(String from, int layout) {
        // The banner cache is set up before super.init and is filled into bannerContainer only
        // after the views have been looked up.
        bannerCachePool = new BannerCache();
        bannerCachePool.initBanner(this);
        super.init("Phone", R.layout.activity_phone_info);

        byTextId(R.id.text_title, R.string.phone_info);
        bindClick(R.id.bt_close);
        byBgRId(R.id.battery_image, R.mipmap.phone_data_bg);
        mPhoneData = new DeviceInfoBuilder();
        mPhoneData.attach(this);
        mLv = (ListView) byId(R.id.list_view);
        bannerContainer = (ViewGroup) byId(R.id.bannerContainer);
        nativeContainer = (ViewGroup) byId(R.id.nativeContainer);
        mAdapter = new InfoListAdapter(this, mPhoneData.getItems());
        mLv.setAdapter(mAdapter);
        // This single delayed message starts the refresh loop; without it the battery rows would
        // never update.
        mHandler.sendEmptyMessageDelayed(0, 3000);

        bannerCachePool.showBannerAd(PhoneinfoActivity.class.getSimpleName(),bannerContainer);
        AdSession.handle(this,bannerContainer);

    }

    /**
     * This reschedules itself every 3000 ms, so battery rows refresh every 3 s until onDestroy
     * removes its messages.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the battery rows are updated, and then the adapter is told to redraw the list.
            mPhoneData.updateBatteryItems();
            mAdapter.notifyDataSetChanged();
            Logger.log("PHONE DATA CHANGE");
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    };

    @Override
    public void onClick(View v) {
        // A true result from ClickGuard.check(800) drops the click before any case is handled.
        if (ClickGuard.check(800)) return;
        switch (v.getId()) {
            case R.id.bt_close:
                finish();
                break;
            case R.id.bannerContainer:
                bannerContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bannerContainer.removeAllViews();
                    }
                },1000);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // This must run before the activity goes away, or the self-rescheduling handler would keep
        // updating a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        AdSession.handle(this);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isFinishing()){
            OtherCache.showOtherAd(PhoneinfoActivity.class.getSimpleName());
        }
    }
}
