/*
 * Wraps an SDK banner view as a BannerAdAdapter. Either initAd or the first loadAd builds the
 * banner with a fixed placement and an 80 dp height extra, and starts its load. loadAd then places
 * the banner full width into the base class's container. The SDK's load, fail, click, show and
 * close callbacks go to the matching base hooks, while the auto-refresh callbacks do nothing. The
 * bannerView field is the shared state: onDestroy tears it down, and removeViewBeforeAdd detaches
 * it from whatever parent holds it.
 */
package com.quatevik.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.quatevik.BannerAdAdapter
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import util.ui.dpToPx

class UponBannerAdapter : BannerAdAdapter(), ATBannerListener {

    override fun cacheAd() {
    }

    /**
     * Reads the base hasCache flag, which loadAd clears after attaching the banner.
     */
    override fun hasCached() = hasCache

    override fun initAd() {
        weakActivity?.get()?.run {
            runCatching {
                bannerView = initBanner(this)
            }
        }
    }


    /**
     * Banner height in pixels, computed once on first use and used both as the load extra and as
     * the layout height, so the two always match.
     */
    private val HEIGHT by lazy { dpToPx(80f) }

    private fun initBanner(activity: Activity): ATBannerView {
        val banner = ATBannerView(activity)
        banner.setPlacementId("b62af016af2ac3")
        banner.setBannerAdListener(this)
        val localMap = HashMap<String, Any>()
        localMap["key_height"] = HEIGHT
        banner.setLocalExtra(localMap)
        // A thrown load error is swallowed so the view is still returned and stored.
        runCatching {
            banner.loadAd()
        }
        return banner
    }

    private var bannerView: ATBannerView? = null

    override fun loadAd() {
        super.loadAd()
        container?.run {
            runCatching {
                // Emptying the container first means a repeated loadAd does not stack a second
                // banner.
                removeAllViews()
                // Builds the banner here when initAd had no live activity or its construction
                // threw.
                if (bannerView == null) {
                    weakActivity?.get()?.run {
                        bannerView = initBanner(this)
                    }
                }
                if (bannerView == null) return@runCatching
                // skip adding the banner while the host activity is finishing
                if (weakActivity?.get()?.isFinishing == true) return@runCatching
                addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, HEIGHT)
                bannerView?.visibility = View.VISIBLE
                hasCache = false
            }
        }
    }

    override fun onBannerAutoRefreshed(p0: ATAdInfo?) {
    }

    override fun onBannerAutoRefreshFail(p0: AdError?) {
    }

    override fun onBannerLoaded() {
        onAdLoaded()
    }

    override fun onBannerFailed(p0: AdError?) {
        onAdFailded()
    }

    override fun onBannerClicked(p0: ATAdInfo?) {
        onAdClicked()

    }

    override fun onBannerShow(p0: ATAdInfo?) {
        onAdShowed()
    }

    override fun onBannerClose(p0: ATAdInfo?) {
        onAdClose()
    }

    override fun onDestroy() {
        // Teardown runs only when hasCached is false; otherwise the view and its listener are
        // kept.
        if (!hasCached()) {
            bannerView?.run {
                destroy()
                // Clearing the listener stops later SDK callbacks from reaching this adapter.
                setBannerAdListener(null)
            }
            bannerView = null
            hasCache = false
        }
        super.onDestroy()
    }

    /**
     * Detaches the banner from its current parent and empties that parent, so it can be added
     * elsewhere; returns at once when there is no banner or it has no parent.
     */
    fun removeViewBeforeAdd() {
        (bannerView?.parent?:return).runCatching {
            (this as ViewGroup).run {
                removeView(bannerView)
                removeAllViews()
            }
        }
    }
}
