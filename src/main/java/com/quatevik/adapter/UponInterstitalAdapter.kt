/*
 * Drives a full-screen interstitial through the InterstitalAdAdapter lifecycle. initAd creates the
 * SDK object with a fixed placement, registers this class as listener and starts a load. cacheAd
 * reloads only when no ready ad is held, and loadAd shows the ad on the held activity before
 * running the base loadAd. Load, failure, show, click and close are forwarded to base hooks; the
 * video callbacks do nothing.
 */
package com.quatevik.adapter

import com.quatevik.InterstitalAdAdapter
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener

class UponInterstitalAdapter : InterstitalAdAdapter(), ATInterstitialListener {

    override fun cacheAd() {
        if (hasCached()) return
        runCatching {
            interstitial?.load()
        }
    }

    /**
     * Counts as cached only when the SDK reports an ad ready and the base hasCache flag is also
     * set.
     */
    override fun hasCached() = interstitial?.isAdReady == true && hasCache

    override fun initAd() {
        weakActivity?.get()?.run {
            runCatching {
                interstitial = ATInterstitial(this, "b62af011d6feb0")
                interstitial?.setAdListener(this@UponInterstitalAdapter)
                interstitial?.load()
            }
        }
    }

    override fun loadAd() {
        // With no live activity nothing is shown, but super.loadAd still runs.
        weakActivity?.get()?.run {
            runCatching {
                interstitial?.show(this)
            }
        }
        super.loadAd()
    }

    override fun onDestroy() {
        // The listener is cleared before the reference is dropped, so late callbacks no longer
        // reach this adapter.
        interstitial?.setAdListener(null)
        interstitial = null
        super.onDestroy()
    }

    private var interstitial: ATInterstitial? = null;

    override fun onInterstitialAdClicked(p0: ATAdInfo?) {
        onAdClicked()
    }

    override fun onInterstitialAdShow(p0: ATAdInfo?) {
        onAdShowed()
    }

    override fun onInterstitialAdClose(p0: ATAdInfo?) {
        onAdClose()
    }

    override fun onInterstitialAdLoadFail(p0: AdError?) {
        onAdFailded()
    }

    override fun onInterstitialAdLoaded() {
        onAdLoaded()
    }

    override fun onInterstitialAdVideoStart(p0: ATAdInfo?) {

    }

    override fun onInterstitialAdVideoEnd(p0: ATAdInfo?) {

    }

    override fun onInterstitialAdVideoError(p0: AdError?) {

    }
}
