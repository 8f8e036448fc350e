package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

/**
 * Stand-in for AnyThink's interstitial. load() reports onInterstitialAdLoaded; having no page of
 * its own, show() logs and reports onInterstitialAdShow and then onInterstitialAdClose.
 */
public class ATInterstitial {
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) listener.onInterstitialAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * No page opens in this stub: onInterstitialAdShow and onInterstitialAdClose fire together on
     * one main-looper turn, and loads never fail, so onInterstitialAdLoadFail never comes, unlike
     * the real SDK.
     */
    public void show(Activity activity) {
        if (!ready) return;
        ready = false;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                Log.i("ATInterstitial", "shown");
                if (listener != null) listener.onInterstitialAdShow(new ATAdInfo());
                Log.i("ATInterstitial", "closed");
                if (listener != null) listener.onInterstitialAdClose(new ATAdInfo());
            }
        });
    }
}
