package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.StandIn;

/** Stand-in for AnyThink's native ad loader: makeAdRequest() fills and reports onNativeAdLoaded. */
public class ATNative {
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    /**
     * Every request fills in this stub, so onNativeAdLoadFail never fires, unlike the real loader.
     */
    public void makeAdRequest() {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                nativeAd = new NativeAd();
                listener.onNativeAdLoaded();
            }
        });
    }

    /** The loaded ad, handed out once; null when none is loaded. */
    public NativeAd getNativeAd() {
        NativeAd ad = nativeAd;
        nativeAd = null;
        return ad;
    }
}
