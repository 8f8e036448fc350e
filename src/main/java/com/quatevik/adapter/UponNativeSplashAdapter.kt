/*
 * Shows a native-style splash ad in the base container, creating a new ATNativeSplash on each
 * loadAd with this adapter as listener. Show and click go to their base hooks. Skip and time-out
 * both end in onAdJump, and a no-ad error counts as a failure.
 */
package com.quatevik.adapter

import com.quatevik.SplashAdAdapter
import com.obvivik.ClearApp
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.splash.api.ATNativeSplash
import com.anythink.nativead.splash.api.ATNativeSplashListener

class UponNativeSplashAdapter : SplashAdAdapter(), ATNativeSplashListener {

    override fun cacheAd() {
    }

    override fun loadAd() {
        super.loadAd()
        // Nothing is requested while ClearApp reports the app in the background or when the
        // activity is gone.
        weakActivity?.get()?.run { if (ClearApp.isBackGround()) null else this }?.run {
            runCatching {
                ATNativeSplash(this, container, null, "b62af01569c3b1", null, this@UponNativeSplashAdapter)
            }
        }
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
    }

    override fun onAdTick(p0: Long) {
    }

    override fun onNoAdError(p0: String?) {
        onAdFailded()
    }

    override fun onAdShow(p0: ATAdInfo?) {
        onAdShowed()
    }

    override fun onAdClick(p0: ATAdInfo?) {
        onAdClicked()
    }

    override fun onAdSkip() {
        onAdJump()
    }

    override fun onAdTimeOver() {
        onAdJump()
    }
}
