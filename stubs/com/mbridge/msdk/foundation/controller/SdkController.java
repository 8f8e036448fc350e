package com.mbridge.msdk.foundation.controller;

import android.app.ActivityThread;
import android.content.Context;

/** Stand-in for Mintegral's SDK controller: the context the SDK was started with, the app's. */
public class SdkController {
    private static final SdkController INSTANCE = new SdkController();

    public static SdkController getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ActivityThread.currentApplication();
    }
}
