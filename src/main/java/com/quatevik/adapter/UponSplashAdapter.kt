/*
 * Runs a full-screen splash ad through the SplashAdAdapter lifecycle. initAd creates the SDK
 * splash with a fixed placement and this class as listener, starts a load, and checks the default
 * splash config for the same placement. loadAd shows the loaded ad into the base container only
 * while the app is in the foreground. Dismiss ends in onAdJump, time-out and no-ad end in failure,
 * and load, show and click go to their base hooks.
 */
package com.quatevik.adapter

import com.quatevik.SplashAdAdapter
import com.obvivik.ClearApp
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener

class UponSplashAdapter : SplashAdAdapter(), ATSplashAdListener {

    override fun cacheAd() {
        if (hasCached()) return
        runCatching {
            splashAd?.loadAd()
        }
    }

    /**
     * Cached means the SDK reports a ready ad; it is false before initAd and after onDestroy.
     */
    override fun hasCached() = splashAd?.isAdReady == true

    override fun initAd() {
        weakActivity?.get()?.run {
            runCatching {
                splashAd = ATSplashAd(this, "b62af013ba04e3", this@UponSplashAdapter, 5000, null)
                splashAd?.setAdListener(this@UponSplashAdapter)
                splashAd?.loadAd()
                ATSplashAd.checkSplashDefaultConfigList(context, "b62af013ba04e3", null)
            }
        }
    }

    override fun loadAd() {
        super.loadAd()
        // Skips the show while ClearApp reports the app in the background or when the activity is
        // gone.
        weakActivity?.get()?.run { if (ClearApp.isBackGround()) null else this }?.run {
            runCatching {
                splashAd?.show(this, container)
            }
        }
    }

    override fun onDestroy() {
        // The SDK's own teardown runs before the listener is cleared and the reference dropped.
        splashAd?.onDestory()
        splashAd?.setAdListener(null)
        splashAd = null
        super.onDestroy()
    }

    /**
     * Null until initAd succeeds and again after onDestroy.
     */
    var splashAd: ATSplashAd? = null

    override fun onAdDismiss(p0: ATAdInfo?, p1: ATSplashAdExtraInfo?) {
        onAdJump()
    }

    override fun onAdLoadTimeout() {
        onAdFailded()
    }

    override fun onNoAdError(p0: AdError?) {
        onAdFailded()
    }

    /**
     * The boolean argument is ignored, so every load reaches the base onAdLoaded.
     */
    override fun onAdLoaded(p0: Boolean) {
        onAdLoaded()
    }

    override fun onAdShow(p0: ATAdInfo?) {
        onAdShowed()
    }

    override fun onAdClick(p0: ATAdInfo?) {
        onAdClicked()
    }
}
