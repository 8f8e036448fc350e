package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/** Stand-in for Google Mobile Ads' (old API) entry point: start-up and the rewarded video. */
public class MobileAds {
    private MobileAds() {
    }

    /** Starts the SDK; the stand-in needs nothing started, so this only logs it. */
    public static void initialize(Context context) {
        Log.i("MobileAds", "initialized (stand-in)");
    }

    /**
     * Each call makes a new instance in this stub; the real SDK hands out one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd(context);
    }
}
