package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

/**
 * Stand-in for AnyThink's reward video. load() reports onRewardedVideoAdLoaded; having no page of
 * its own, show() reports play start, play end, the reward and the close.
 */
public class ATRewardVideoAd {
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * No video plays in this stub: start, end, reward and close come on one main-looper turn, so
     * the reward always comes, unlike the real SDK.
     */
    public void show(Activity activity) {
        if (!ready) return;
        ready = false;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onRewardedVideoAdPlayStart(new ATAdInfo());
                listener.onRewardedVideoAdPlayEnd(new ATAdInfo());
                listener.onReward(new ATAdInfo());
                listener.onRewardedVideoAdClosed(new ATAdInfo());
            }
        });
    }
}
