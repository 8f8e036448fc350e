package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Part of the AnyThink (TopOn) SDK stand-in: what its ads share. Every request fills, answered on
 * the main looper as the SDK answers it; nothing goes to the network.
 */
public final class StandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** The placeholder an ad shows: one solid shape with the word "Ad". */
    public static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF795548);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
