/*
 * Holds the state shared between a caller's request to show an ad and the SDK's load events. The
 * public loadAd stores the activity, container and listener, builds the ad once, then either shows
 * a cached ad at once or raises showWhenLoaded. onAdLoaded reads that flag to show the ad late,
 * while the no-argument loadAd and onDestroy clear it.
 */
package com.quatevik

import ad.listener.AdListener
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import java.lang.ref.WeakReference

/**
 * One ad of one SDK for AdAdapterFactory. loadAd(activity, container, useCache, listener) builds
 * and loads the ad the first time (initAd) and shows it (loadAd()) at once when a cached one may
 * be used, otherwise as soon as it has loaded. The SDK's events come in through the onAd* hooks,
 * which pass them on to the caller's listener.
 */
abstract class BaseAdAdapter : AdListener {

    /** Set when an ad has loaded; a subclass clears it when it uses the ad up. */
    var hasCache = false
    /**
     * Held weakly so the adapter does not keep a finished activity alive; context turns null once
     * the activity is collected.
     */
    var weakActivity: WeakReference<out Activity>? = null
    var container: ViewGroup? = null
    val context: Context?
        get() = weakActivity?.get()

    private var listener: AdListener? = null
    private var initialized = false
    private var showWhenLoaded = false

    fun loadAd(activity: ComponentActivity, viewGroup: ViewGroup?, useCache: Boolean, listener: AdListener?) {
        weakActivity = WeakReference(activity)
        container = viewGroup
        this.listener = listener
        // initialized is never reset, so initAd runs only on the first call and later calls with
        // another activity reuse the ad built for the first.
        if (!initialized) {
            initialized = true
            initAd()
        }
        // With useCache false the ad is never shown at once, even when one is cached; it waits for
        // the next onAdLoaded.
        if (useCache && hasCached()) {
            loadAd()
        } else {
            showWhenLoaded = true
        }
    }

    /** Shows the loaded ad; subclasses call super first or last. */
    open fun loadAd() {
        showWhenLoaded = false
    }

    /** Builds the SDK's ad and starts its load. */
    open fun initAd() {
    }

    abstract fun cacheAd()

    open fun hasCached(): Boolean = hasCache

    /**
     * The activity and container are ignored; the answer is always that of hasCached().
     */
    fun hasCached(activity: ComponentActivity, viewGroup: ViewGroup?): Boolean = hasCached()

    /**
     * Clearing the pending show means a load that finishes after destruction is still reported to
     * the listener but not shown.
     */
    open fun onDestroy() {
        showWhenLoaded = false
    }

    override fun onAdLoaded() {
        hasCache = true
        listener?.onAdLoaded()
        // The listener hears of the load before the deferred show starts.
        if (showWhenLoaded) loadAd()
    }

    override fun onAdFailded() {
        listener?.onAdFailded()
    }

    override fun onAdClicked() {
        listener?.onAdClicked()
    }

    override fun onAdShowed() {
        listener?.onAdShowed()
    }

    override fun onAdClose() {
        listener?.onAdClose()
    }

    override fun onAdJump() {
        listener?.onAdJump()
    }

    override fun onAdReward(data: Any?) {
        listener?.onAdReward(data)
    }
}
