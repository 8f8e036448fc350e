/*
 * Has no layout. init stores the Notice extra as from and asks OtherCache for an ad under this
 * class's simple name. It then hands the activity to AdSession and finishes.
 */
package com.obvivik.ui.other;

import ad.cache.OtherCache;
import app.ads.AdSession;

import com.obvivik.ui.base.BaseActivity;

/** Pushed over the home screen by the toolbar notification's home buttons: shows the interstitial and closes. */
public class SwitchActivity extends BaseActivity {
    @Override
    public void init(String from, int layout) {
        super.init(getIntent().getStringExtra("Notice"), 0);
        OtherCache.showOtherAd(SwitchActivity.class.getSimpleName());
        AdSession.handle(this);
        finish();
    }
}
