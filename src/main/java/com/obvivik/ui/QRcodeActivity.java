/*
 * A pass-through screen: it starts the scanner and finishes itself, so pressing back from the
 * scanner skips it.
 */
package com.obvivik.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dtr.zxing.activity.CaptureActivity;
import com.obvivik.ui.base.BaseActivity;

/** The drawer's QR entry: opens the scanner. */
public class QRcodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, CaptureActivity.class));
        finish();
    }
}
