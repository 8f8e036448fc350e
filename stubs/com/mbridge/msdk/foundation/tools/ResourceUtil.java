package com.mbridge.msdk.foundation.tools;

import android.content.Context;

/** Stand-in for Mintegral's resource lookup: a resource id by name and type, 0 without a context. */
public class ResourceUtil {
    public static int getResId(Context context, String name, String type) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
