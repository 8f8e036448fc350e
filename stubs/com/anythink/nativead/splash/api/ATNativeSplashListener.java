package com.anythink.nativead.splash.api;

import com.anythink.core.api.ATAdInfo;

/** Stand-in for AnyThink's native splash events. */
public interface ATNativeSplashListener {
    void onAdLoaded();

    void onNoAdError(String message);

    void onAdShow(ATAdInfo info);

    void onAdClick(ATAdInfo info);

    void onAdSkip();

    void onAdTimeOver();

    void onAdTick(long millisLeft);
}
