/*
 * Connects the SDK's native ad loader to the base adapter. initAd creates the loader with this
 * object as its network listener and requests an ad. The loader's load and fail callbacks feed
 * onAdLoaded and onAdFailded, and loadAd renders the loaded ad into the container.
 */
package com.quatevik.adapter

import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener
import com.quatevik.BaseAdAdapter

/**
 * AnyThink native ad (type 201) rendered into the container. initAd requests it; loadAd renders
 * the loaded ad into the container.
 */
class UponNativeAdapter : BaseAdAdapter(), ATNativeNetworkListener {

    private var atNative: ATNative? = null

    override fun cacheAd() {
        // Requests again only when no loaded ad is waiting; before initAd has run, atNative is
        // null and nothing is requested.
        if (hasCached()) return
        // Any exception thrown by the SDK call is caught and dropped.
        runCatching {
            atNative?.makeAdRequest()
        }
    }

    override fun initAd() {
        weakActivity?.get()?.run {
            runCatching {
                atNative = ATNative(this, "", this@UponNativeAdapter)
                atNative?.makeAdRequest()
            }
        }
    }

    override fun loadAd() {
        super.loadAd()
        container?.run {
            runCatching {
                // Without a loaded ad nothing is rendered and hasCache stays as it was; after
                // rendering, the ad counts as used, so hasCache is cleared before it is reported
                // shown.
                val ad = atNative?.nativeAd ?: return@runCatching
                ad.renderAdView(this)
                hasCache = false
                onAdShowed()
            }
        }
    }

    override fun onDestroy() {
        atNative = null
        super.onDestroy()
    }

    override fun onNativeAdLoaded() {
        onAdLoaded()
    }

    override fun onNativeAdLoadFail(p0: AdError?) {
        onAdFailded()
    }
}
