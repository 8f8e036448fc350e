/*
 * Has no layout. init toggles the torch on the first camera id and finishes at once. torchOn is
 * static and flips only after setTorchMode returns without throwing, so it tracks the last change
 * made here, not the torch's real state.
 */
package com.obvivik.ui.other;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import com.obvivik.ui.base.BaseActivity;

/** The toolbar notification's flashlight button: turns the camera's torch on or off and closes. */
public class FlashActivity extends BaseActivity {
    public static boolean torchOn;

    @Override
    public void init(String from, int layout) {
        super.init(getIntent().getStringExtra("Notice"), 0);
        try {
            CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            manager.setTorchMode(manager.getCameraIdList()[0], !torchOn);
            torchOn = !torchOn;
        } catch (Exception e) {
        }
        finish();
    }
}
