package com.google.android.gms.ads.formats;

/** Stand-in for Google Mobile Ads' (old API) unified native ad: a placeholder headed "Ad". */
public class UnifiedNativeAd {
    /**
     * Always "Ad" in this stub; the real ad returns the advertiser's headline.
     */
    public String getHeadline() {
        return "Ad";
    }

    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
