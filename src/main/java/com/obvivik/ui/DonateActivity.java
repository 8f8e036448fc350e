/*
 * Binds three buttons to one handler that picks an IntentUtil URL by the clicked view's id and
 * opens it with ACTION_VIEW.
 */
package com.obvivik.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.obvivik.R;
import com.obvivik.ui.base.BaseActivity;

import app.system.IntentUtil;

/** Share / donate: the donation links of IntentUtil, each opened in the browser. */
public class DonateActivity extends BaseActivity {
    @Override
    public void init(String from, int layout) {
        // The name and layout are fixed here; the arguments BaseActivity passes in are ignored.
        super.init("Donate", R.layout.activity_donate);
        bindClick(R.id.bt_paypal);
        bindClick(R.id.bt_alipay);
        bindClick(R.id.bt_wechat);
    }

    @Override
    public void onClick(View v) {
        String url;
        if (v.getId() == R.id.bt_paypal) {
            url = IntentUtil.getPaypalUrl();
        } else if (v.getId() == R.id.bt_alipay) {
            url = IntentUtil.getAlipayUrl();
        } else {
            // Any id other than the first two falls through to this third link.
            url = IntentUtil.getWechatUrl();
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(this, R.string.WLN_CANTOPEN, Toast.LENGTH_SHORT).show();
        }
    }
}
