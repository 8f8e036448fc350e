package com.obvivik.ui;

import android.content.Intent;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import ad.cache.OtherCache;
import ad.cache.OtherNativeCache;

import com.obvivik.R;
import com.obvivik.ui.base.BaseActivity;
import com.obvivik.ui.booster.JunkActivity;

/** The home screen: the tools that nothing else starts, and the drawer menu. */
public class HomeActivity extends BaseActivity {
    public DrawerLayout mDrawer;

    @Override
    public void init(String from, int layout) {
        super.init("Home", R.layout.activity_home);
        mDrawer = (DrawerLayout) byId(R.id.drawer_layout);
        OtherCache.initOther(this, HomeActivity.class.getSimpleName());
        OtherNativeCache.initNativeOther(this);
        // junk scan and clean
        byId(R.id.home_junk).setOnClickListener(v -> startActivity(new Intent(this, JunkActivity.class)));
    }

    public void closeMenu() {
        mDrawer.closeDrawer(Gravity.START);
    }
}
