/*
 * Keeps one registry of ad adapters for each ad type, keyed by int, and sends load, cache and
 * cache-check requests to the right registry by an int type code. A load creates an adapter by
 * reflection if that type's registry is empty, then always uses the entry at index 0. Every caller
 * of that type shares this one adapter until an activity is destroyed or an interstitial finishes,
 * which removes the entry so that the next load builds a new one. Cache calls only reach adapters
 * that a load has already put in a registry.
 */
package com.quatevik

import ad.listener.AdListener
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.collection.SparseArrayCompat
import androidx.collection.valueIterator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quatevik.adapter.UponBannerAdapter
import com.quatevik.adapter.UponInterstitalAdapter
import com.quatevik.adapter.UponNativeAdapter
import com.quatevik.adapter.UponRewardVideoAdapter
import com.quatevik.adapter.UponSplashAdapter

// Ad type codes: 101 interstitial, 201 native, 301 banner, 401 reward video, 501 splash
object AdAdapterFactory {

    /**
     * The five registries are public fields for Java callers. Loads always add at key size(), so
     * an empty registry gets key 0.
     */
    @JvmField
    val splashAdapters = SparseArrayCompat<BaseAdAdapter>()
    @JvmField
    val interstitialAdapters = SparseArrayCompat<BaseAdAdapter>()
    @JvmField
    val bannerAdapters = SparseArrayCompat<BaseAdAdapter>()
    @JvmField
    val rewardVideoAdapters = SparseArrayCompat<BaseAdAdapter>()
    @JvmField
    val nativeAdapters = SparseArrayCompat<BaseAdAdapter>()

    private val map = linkedSetOf<Class<out BaseAdAdapter>>(
        UponInterstitalAdapter::class.java,
        UponBannerAdapter::class.java,
        UponNativeAdapter::class.java
    )

    /**
     * Builds an instance through Class.forName and the no-argument constructor. Any exception,
     * such as a class with no such constructor, is caught by runCatching and turned into null.
     */
    @JvmStatic
    fun <T : BaseAdAdapter> createAdapter(clz: Class<T>): T? {
        return runCatching {
            Class.forName(clz.name).newInstance() as T
        }.getOrNull()
    }

    /**
     * Codes outside the five handled ones return false and check nothing.
     */
    fun hasCachedAd(adType: Int, activity: ComponentActivity, viewGroup: ViewGroup?): Boolean {
        return when (adType) {
            101 -> hasCachedInterstitialAd(activity, viewGroup)
            301 -> hasCachedBannerAd(activity, viewGroup)
            401 -> hasCachedRewardVideoAd(activity, viewGroup)
            201 -> hasCachedNativeAd(activity, viewGroup)
            501 -> hasCachedSplashAd(activity, viewGroup)
            else -> false
        }
    }

    /**
     * Code 493 fills only the banner and native caches. Any code not listed, 401 and 501 aside,
     * falls through to interstitial, banner and native together.
     */
    fun cacheAdsForType(adType: Int) {
        when (adType) {
            101 -> cacheInterstitialAds()
            301 -> cacheBannerAds()
            401 -> cacheRewardVideoAds()
            201 -> cacheNativeAds()
            501 -> cacheSplashAds()
            493 -> {
                cacheBannerAds()
                cacheNativeAds()
            }
            else -> {
                cacheInterstitialAds()
                cacheBannerAds()
                cacheNativeAds()
            }
        }
    }

    /**
     * Goes through loadAd, which routes 301 back to the four-argument overload with useCache set
     * to true.
     */
    fun loadBannerAd(
        activity: ComponentActivity, viewGroup: ViewGroup?, listener: AdListener?
    ) {
        loadAd(301, activity, viewGroup, true, listener)
    }

    /**
     * Example: on the first call the registry is empty, so append(0, adapter) runs, keyAt(0) gives
     * 0, and that adapter loads. Later calls reuse key 0 until it is removed.
     */
    fun loadBannerAd(
        activity: ComponentActivity, viewGroup: ViewGroup?,
        useCache: Boolean, listener: AdListener?
    ) {
        if (bannerAdapters.isEmpty()) {
            bannerAdapters.append(bannerAdapters.size(), createAdapter(UponBannerAdapter::class.java))
        }
        // The key is captured here so the destroy observer later removes this exact entry, even if
        // the registry changes in the meantime.
        val key = bannerAdapters.keyAt(0)
        val adapter = bannerAdapters[key]
        adapter?.loadAd(activity, viewGroup, useCache, listener)
        // Each call adds its own observer. When the activity is destroyed, the entry is dropped
        // from the shared registry, so a later load in another activity creates a fresh adapter.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // runCatching swallows any exception from remove. Removing a key that is already
                // gone leaves the registry unchanged.
                if (adapter != null) runCatching { bannerAdapters.remove(key) }
                owner.lifecycle.removeObserver(this)
                super.onDestroy(owner)
            }
        })
    }

    fun loadInterstitialAd(
        activity: ComponentActivity,
        listener: AdListener?
    ) {
        loadAd(101, activity, null, true, listener)
    }

    /**
     * Passes every callback through to the caller's listener. On showed or failed it also destroys
     * the adapter and removes its key, so each interstitial adapter serves one show at most.
     */
    private class InterstitialAdListener(
        val listener: AdListener?,
        val adapter: BaseAdAdapter?,
        val key: Int
    ) : AdListener {
        override fun onAdReward(data: Any?) {
            listener?.onAdReward(data)
        }

        override fun onAdJump() {
            listener?.onAdJump()
        }

        /**
         * The caller is notified before cleanup, so the listener still runs while the adapter is
         * alive.
         */
        override fun onAdShowed() {
            listener?.onAdShowed()
            adapter?.onDestroy()
            interstitialAdapters.remove(key)
        }

        override fun onAdClicked() {
            listener?.onAdClicked()
        }

        /**
         * On failure the entry is removed just as on a show, so the next load retries with a newly
         * created adapter.
         */
        override fun onAdFailded() {
            listener?.onAdFailded()
            adapter?.onDestroy()
            interstitialAdapters.remove(key)
        }

        override fun onAdClose() {
            listener?.onAdClose()
        }

        override fun onAdLoaded() {
            listener?.onAdLoaded()
        }

    }

    /**
     * Same create-if-empty and index-0 lookup as the banner loader. The only difference is that
     * the listener is wrapped, so a show or a failure also removes the entry.
     */
    fun loadInterstitialAd(
        activity: ComponentActivity, viewGroup: ViewGroup?,
        useCache: Boolean, listener: AdListener?
    ) {
        if (interstitialAdapters.isEmpty()) {
            interstitialAdapters.append(interstitialAdapters.size(), createAdapter(UponInterstitalAdapter::class.java))
        }
        val key = interstitialAdapters.keyAt(0)
        val adapter = interstitialAdapters[key]
        // The wrapper captures adapter and key now, so its callbacks remove this entry rather than
        // whatever sits at index 0 later.
        adapter?.loadAd(activity, viewGroup, useCache, InterstitialAdListener(listener, adapter, key))
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (adapter != null) runCatching { interstitialAdapters.remove(key) }
                owner.lifecycle.removeObserver(this)
                super.onDestroy(owner)
            }
        })
    }

    /**
     * Routes through loadAd as native code 201 with useCache set to true.
     */
    fun loadNativeAd(
        activity: ComponentActivity, viewGroup: ViewGroup?, listener: AdListener?
    ) {
        loadAd(201, activity, viewGroup, true, listener)
    }

    /**
     * Uses the same create-if-empty, key-0 and remove-on-destroy pattern as loadBannerAd, on
     * nativeAdapters.
     */
    fun loadNativeAd(
        activity: ComponentActivity, viewGroup: ViewGroup?,
        useCache: Boolean, listener: AdListener?
    ) {
        if (nativeAdapters.isEmpty()) {
            nativeAdapters.append(nativeAdapters.size(), createAdapter(UponNativeAdapter::class.java))
        }
        val key = nativeAdapters.keyAt(0)
        val adapter = nativeAdapters[key]
        adapter?.loadAd(activity, viewGroup, useCache, listener)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (adapter != null) runCatching { nativeAdapters.remove(key) }
                owner.lifecycle.removeObserver(this)
                super.onDestroy(owner)
            }
        })
    }

    /**
     * Uses the same pattern on rewardVideoAdapters. This type has no short overload and no cache
     * default.
     */
    fun loadRewardVideoAd(
        activity: ComponentActivity, viewGroup: ViewGroup?,
        useCache: Boolean, listener: AdListener?
    ) {
        if (rewardVideoAdapters.isEmpty()) {
            rewardVideoAdapters.append(rewardVideoAdapters.size(), createAdapter(UponRewardVideoAdapter::class.java))
        }
        val key = rewardVideoAdapters.keyAt(0)
        val adapter = rewardVideoAdapters[key]
        adapter?.loadAd(activity, viewGroup, useCache, listener)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (adapter != null) runCatching { rewardVideoAdapters.remove(key) }
                owner.lifecycle.removeObserver(this)
                super.onDestroy(owner)
            }
        })
    }

    /**
     * Uses the same pattern on splashAdapters.
     */
    fun loadSplashAd(
        activity: ComponentActivity, viewGroup: ViewGroup?,
        useCache: Boolean, listener: AdListener?
    ) {
        if (splashAdapters.isEmpty()) {
            splashAdapters.append(splashAdapters.size(), createAdapter(UponSplashAdapter::class.java))
        }
        val key = splashAdapters.keyAt(0)
        val adapter = splashAdapters[key]
        adapter?.loadAd(activity, viewGroup, useCache, listener)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (adapter != null) runCatching { splashAdapters.remove(key) }
                owner.lifecycle.removeObserver(this)
                super.onDestroy(owner)
            }
        })
    }

    /**
     * Entry point for all load requests. An unknown adType matches no branch and does nothing, and
     * no listener callback is made.
     */
    @JvmStatic
    @JvmOverloads
    fun loadAd(
        adType: Int,
        activity: ComponentActivity,
        viewGroup: ViewGroup?,
        useCache: Boolean,
        listener: AdListener?
    ) {
        when (adType) {
            301 -> loadBannerAd(activity, viewGroup, useCache, listener)
            401 -> loadRewardVideoAd(activity, viewGroup, useCache, listener)
            201 -> loadNativeAd(activity, viewGroup, useCache, listener)
            501 -> loadSplashAd(activity, viewGroup, useCache, listener)
            101 -> loadInterstitialAd(activity, viewGroup, useCache, listener)
        }
    }

    /**
     * If any native adapter already holds a cached ad, no new caching starts. Otherwise every
     * registered adapter is asked to cache. An empty registry does nothing.
     */
    fun cacheNativeAds() {
        val hasCached = nativeAdapters.valueIterator().asSequence()
            .any { it.hasCached() }
        if (hasCached) return
        nativeAdapters.valueIterator().asSequence()
            .forEach {
                it.cacheAd()
            }
    }

    /**
     * Same rule as cacheNativeAds, on bannerAdapters.
     */
    fun cacheBannerAds() {
        val hasCached = bannerAdapters.valueIterator().asSequence()
            .any { it.hasCached() }
        if (hasCached) return
        bannerAdapters.valueIterator().asSequence()
            .forEach {
                it.cacheAd()
            }
    }

    /**
     * Same rule, on interstitialAdapters. Because interstitial entries are removed after a show or
     * failure, this often finds an empty registry until the next load.
     */
    fun cacheInterstitialAds() {
        val hasCached = interstitialAdapters.valueIterator().asSequence()
            .any { it.hasCached() }
        if (hasCached) return
        interstitialAdapters.valueIterator().asSequence()
            .forEach {
                it.cacheAd()
            }
    }

    /**
     * Same rule, on rewardVideoAdapters.
     */
    fun cacheRewardVideoAds() {
        val hasCached = rewardVideoAdapters.valueIterator().asSequence()
            .any { it.hasCached() }
        if (hasCached) return
        rewardVideoAdapters.valueIterator().asSequence()
            .forEach {
                it.cacheAd()
            }
    }

    /**
     * Same rule, on splashAdapters.
     */
    fun cacheSplashAds() {
        val hasCached = splashAdapters.valueIterator().asSequence()
            .any { it.hasCached() }
        if (hasCached) return
        splashAdapters.valueIterator().asSequence()
            .forEach {
                it.cacheAd()
            }
    }

    /**
     * True if any registered banner adapter reports a cached ad for this activity and container.
     * An empty registry gives false.
     */
    fun hasCachedBannerAd(activity: ComponentActivity, viewGroup: ViewGroup?): Boolean {
        return bannerAdapters.valueIterator().asSequence()
            .any { it.hasCached(activity, viewGroup) }
    }

    /**
     * Same check as hasCachedBannerAd, on splashAdapters.
     */
    fun hasCachedSplashAd(activity: ComponentActivity, viewGroup: ViewGroup?): Boolean {
        return splashAdapters.valueIterator().asSequence()
            .any { it.hasCached(activity, viewGroup) }
    }

    /**
     * Same check, on interstitialAdapters.
     */
    fun hasCachedInterstitialAd(
        activity: ComponentActivity,
        viewGroup: ViewGroup?
    ): Boolean {
        return interstitialAdapters.valueIterator().asSequence()
            .any { it.hasCached(activity, viewGroup) }
    }

    /**
     * Same check, on nativeAdapters.
     */
    fun hasCachedNativeAd(activity: ComponentActivity, viewGroup: ViewGroup?): Boolean {
        return nativeAdapters.valueIterator().asSequence()
            .any { it.hasCached(activity, viewGroup) }
    }

    /**
     * Same check, on rewardVideoAdapters.
     */
    fun hasCachedRewardVideoAd(activity: ComponentActivity, viewGroup: ViewGroup?): Boolean {
        return rewardVideoAdapters.valueIterator().asSequence()
            .any { it.hasCached(activity, viewGroup) }
    }

}
