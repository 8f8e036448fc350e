package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

import java.util.Map;

/**
 * Stand-in for AnyThink's splash ad. loadAd() reports onAdLoaded(false); show puts the placeholder
 * in the container and reports onAdShow and then onAdDismiss.
 */
public class ATSplashAd {
    private ATSplashAdListener listener;
    private boolean ready;

    /**
     * The timeout and default config are ignored in this stub, so loads never time out or fail and
     * onAdLoadTimeout and onNoAdError never fire.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeoutMs,
            String defaultConfig) {
        this.listener = listener;
    }

    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> extra) {
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) listener.onAdLoaded(false);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * No countdown runs in this stub: onAdDismiss follows onAdShow on the same main-looper turn,
     * while the placeholder stays in the container.
     */
    public void show(Activity activity, final ViewGroup container) {
        if (!ready) return;
        ready = false;
        if (container != null) {
            container.removeAllViews();
            container.addView(StandIn.placeholder(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdShow(new ATAdInfo());
                listener.onAdDismiss(new ATAdInfo(), new ATSplashAdExtraInfo());
            }
        });
    }

    public void onDestory() {
        ready = false;
    }
}
