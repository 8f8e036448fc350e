package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

/** Stand-in for AnyThink's native ad load events. */
public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError error);
}
