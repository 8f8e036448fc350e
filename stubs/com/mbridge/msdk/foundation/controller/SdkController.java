package com.mbridge.msdk.foundation.controller;

import android.content.Context;

/** Stand-in for Mintegral's SDK controller: the context the SDK was started with (none here). */
public class SdkController {
    private static final SdkController INSTANCE = new SdkController();
    private Context context;

    public static SdkController getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }
}
