package com.anythink.nativead.splash.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

import java.util.Map;

/**
 * Stand-in for AnyThink's native splash: built, it loads, puts the placeholder in the container and
 * reports onAdLoaded, onAdShow and then onAdTimeOver.
 */
public class ATNativeSplash {
    /**
     * This stub ignores the skip view, placement id and extras and runs no countdown, so onAdTick
     * and onAdSkip never fire and onAdTimeOver follows onAdShow at once.
     */
    public ATNativeSplash(final Activity activity, final ViewGroup container, View skipView, String placementId,
            Map<String, Object> extra, final ATNativeSplashListener listener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
                if (container != null) {
                    container.removeAllViews();
                    container.addView(StandIn.placeholder(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                listener.onAdShow(new ATAdInfo());
                listener.onAdTimeOver();
            }
        });
    }
}
