package com.obvivik.ui;

import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import ad.cache.OtherCache;
import ad.cache.OtherNativeCache;
import app.ui.dialog.RatePrompt;

import com.obvivik.R;
import com.obvivik.ui.base.BaseActivity;

/** The home screen: the tools that nothing else starts, and the drawer menu. */
public class HomeActivity extends BaseActivity {
    public DrawerLayout mDrawer;

    @Override
    public void init(String from, int layout) {
        super.init("Home", R.layout.activity_home);
        mDrawer = (DrawerLayout) byId(R.id.drawer_layout);
        OtherCache.initOther(this, HomeActivity.class.getSimpleName());
        OtherNativeCache.initNativeOther(this);
        // Each visit counts towards the rate prompt; posted so that the popup has the window.
        mDrawer.post(new Runnable() {
            @Override
            public void run() {
                RatePrompt.showRatePrompt(HomeActivity.this);
            }
        });
    }

    public void closeMenu() {
        mDrawer.closeDrawer(Gravity.START);
    }
}
