/*
 * Sets up the home layout, the drawer's menu list and the two other-ad caches, then schedules the
 * rate prompt. Each tool button is tagged with the activity class it opens. A single onClick
 * starts whichever class a clicked view carries in its tag, so adding a tool needs only another
 * bindClick(...).setTag(...) line.
 */
package com.obvivik.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import ad.cache.OtherCache;
import ad.cache.OtherNativeCache;
import app.ui.adapter.HomeMenuAdapter;
import app.ui.dialog.RatePrompt;

import com.obvivik.R;
import com.obvivik.ui.base.BaseActivity;
import com.obvivik.ui.booster.JunkActivity;
import com.obvivik.ui.booster.RamActivity;
import com.obvivik.ui.file.FBigActivity;
import com.obvivik.ui.file.FPhotoSimActivity;
import com.obvivik.ui.file.FVideoActivity;

/** The home screen: the tools that nothing else starts, and the drawer menu. */
public class HomeActivity extends BaseActivity {
    public DrawerLayout mDrawer;

    @Override
    public void init(String from, int layout) {
        // The name and layout are fixed here; the arguments passed in are ignored.
        super.init("Home", R.layout.activity_home);
        mDrawer = (DrawerLayout) byId(R.id.drawer_layout);
        ((ListView) byId(R.id.menu_list)).setAdapter(new HomeMenuAdapter(this));
        OtherCache.initOther(this, HomeActivity.class.getSimpleName());
        OtherNativeCache.initNativeOther(this);
        // Each visit counts towards the rate prompt; posted so that the popup has the window.
        mDrawer.post(new Runnable() {
            @Override
            public void run() {
                RatePrompt.showRatePrompt(HomeActivity.this);
            }
        });
        bindClick(R.id.home_ram).setTag(RamActivity.class);
        // large files, videos, similar photos
        bindClick(R.id.home_big_files).setTag(FBigActivity.class);
        bindClick(R.id.home_videos).setTag(FVideoActivity.class);
        bindClick(R.id.home_similar_photos).setTag(FPhotoSimActivity.class);
        // junk scan and clean
        bindClick(R.id.home_junk).setTag(JunkActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Views without a Class tag, or with no tag, are ignored.
        if (v.getTag() instanceof Class) {
            startActivity(new Intent(this, (Class<?>) v.getTag()));
        }
    }

    /**
     * Lets other code close the start-edge drawer without reaching the field.
     */
    public void closeMenu() {
        mDrawer.closeDrawer(Gravity.START);
    }
}
