package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Part of the Google Mobile Ads stand-in: the rewarded video MobileAds hands out. It loads as
 * StandIn says; show() reports opened, started, completed, rewarded and closed.
 */
final class StandInRewardedVideoAd implements RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    StandInRewardedVideoAd(Context context) {
        this.context = context;
    }

    @Override
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(String adUnitId, AdRequest request) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                loaded = StandIn.online(context);
                if (listener == null) return;
                if (loaded) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(StandIn.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * All five events come on one main-looper turn in this stub, so the reward always comes and no
     * video is watched, unlike the real SDK.
     */
    @Override
    public void show() {
        if (!loaded) return;
        loaded = false;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem());
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    @Override
    public void destroy() {
        listener = null;
        loaded = false;
    }
}
