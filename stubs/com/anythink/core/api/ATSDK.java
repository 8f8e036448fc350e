package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

/** Stand-in for AnyThink's SDK entry point: start-up, which the stand-in needs nothing for. */
public class ATSDK {
    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
        Log.i("ATSDK", "initialized (stand-in)");
    }
}
