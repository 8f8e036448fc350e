/*
 * Hosts the CPU cooling flow as two fragment pages, START and RESULT, which are registered in
 * mFrags before the base init builds the layout. The static fields are shared by every instance of
 * the activity. init compares lastDoneTime with the current time to decide whether a visit opens
 * on the result page. Ads are preloaded only when the launching intent carries a Notice extra.
 * They are shown when the close button leaves for HomeActivity.
 */
package com.obvivik.ui.booster;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obvivik.R;
import com.obvivik.ui.HomeActivity;
import com.obvivik.ui.base.SimpleFragActivity;

import ad.cache.OtherCache;
import app.ads.AdSession;
import app.notify.TipNotifier;
import app.ui.FragmentHolder;

public class CpuCoolActivity extends SimpleFragActivity {


	public static int CoolTemp = 0;
	public static boolean IsDone = false;
	public static long lastDoneTime;
	public static int KillCount = 0;
	public static int LiveCount = 0;

	@Override
	public void init(String from, int position) {

		mFrags.put("START", new FragmentHolder(CpuCoolFragment.class));
		mFrags.put("RESULT", new FragmentHolder(CpuCoolResultFragment.class));
		super.init(null, R.layout.activity_cpu_cool);

		this.byTextId(R.id.text_title, R.string.cpu);
		bindClick(R.id.bt_close);
		bindClick(R.id.bt_ignore);
		byImgId(R.id.img_bk, R.mipmap.clean_cpu_bg);


		// RESULT is always opened first, and START is opened on top only when lastDoneTime is 15 s
		// or more ago. Example: a lastDoneTime 10 s ago gives IsDone true, so the result page
		// stays. Because lastDoneTime starts at 0, IsDone is false until it holds a recent time.
		this.changePage("RESULT");
		IsDone = System.currentTimeMillis() - lastDoneTime < 15000L;
		if (!IsDone) {
			this.changePage("START");
		}

		cacheAd();


	}

	@Override
	public void onResume() {
		super.onResume();

		//清理通知栏
		TipNotifier.dismissTip(this, 1);
	}




	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Nothing is loaded when the intent is missing or its Notice extra is absent or empty.
	 */
	private void cacheAd(){
		Intent intent = getIntent();
		if (intent != null) {
			String notice = intent.getStringExtra("Notice");
			if (!TextUtils.isEmpty(notice)) {
				 OtherCache.loadWithRetry();
			}
		}
	}

	/**
	 * Both branches make the same two calls, so the Notice extra does not change what happens
	 * here.
	 */
	private void showAd(){
		Intent intent = getIntent();
		String notice = intent != null ? intent.getStringExtra("Notice") : null;
		if (!TextUtils.isEmpty(notice)) {
			OtherCache.showOtherAd(CpuCoolActivity.class.getSimpleName());
			AdSession.handle(this);
		}else{
			OtherCache.showOtherAd(CpuCoolActivity.class.getSimpleName());
			AdSession.handle(this);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.bt_close:{
				Intent intent = new Intent(CpuCoolActivity.this,HomeActivity.class);
				startActivity(intent);
				showAd();
				finish();
			}break;
			case R.id.bt_ignore:{
				startActivity(new Intent(this,IgnoresActivity.class));
				finish();
			}break;
		}
	}
}
