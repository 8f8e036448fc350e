package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Part of the Google Mobile Ads stand-in (old API): what its ads share. A request is answered on
 * the main looper, as the SDK answers it; it fails with ERROR_CODE_NETWORK_ERROR while the device
 * has no connected network, and fills with a placeholder otherwise. Nothing goes to the network.
 */
final class StandIn {
    static final int ERROR_CODE_NETWORK_ERROR = 2;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    /**
     * Being offline is the only failure in this stub; the real SDK can also fail while online, for
     * example with no fill.
     */
    static boolean online(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The placeholder an ad shows: one solid shape with the word "Ad". */
    static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF607D8B);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
