package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for Google Mobile Ads' (old API) rewarded video. */
public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    /**
     * Only the no-argument destroy exists in this stub; the real interface also has pause, resume
     * and destroy taking a Context.
     */
    void destroy();
}
