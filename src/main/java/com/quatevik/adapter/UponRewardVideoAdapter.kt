/*
 * Wraps an SDK rewarded video in the RewardVideoAdAdapter lifecycle. initAd creates the ad object,
 * registers this class as listener and loads. cacheAd loads again only when no ad is ready, and
 * loadAd shows the ad on the held activity. Play start, click, reward, load, load failure and
 * close go to base hooks, and the reward info is passed through to onAdReward. Play end and play
 * failure do nothing.
 */
package com.quatevik.adapter

import com.quatevik.RewardVideoAdAdapter
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener

class UponRewardVideoAdapter : RewardVideoAdAdapter(), ATRewardVideoListener {

    override fun cacheAd() {
        if (hasCached()) return
        runCatching {
            rewardVideo?.load()
        }
    }

    /**
     * Unlike the interstitial, readiness here depends only on the SDK and ignores the base
     * hasCache flag.
     */
    override fun hasCached() = rewardVideo?.isAdReady == true

    override fun initAd() {
        weakActivity?.get()?.run {
            runCatching {
                rewardVideo = ATRewardVideoAd(this, "")
                rewardVideo?.setAdListener(this@UponRewardVideoAdapter)
                rewardVideo?.load()
            }
        }
    }

    override fun loadAd() {
        // Marks a show as under way; onDestroy sets the flag back to true as its last step.
        destroyed = false
        weakActivity?.get()?.run {
            runCatching {
                // The show is reported from the SDK's play start, so a video that does not play
                // reports none.
                rewardVideo?.show(this)
            }
        }
        super.loadAd()
    }

    override fun onDestroy() {
        rewardVideo?.setAdListener(null)
        rewardVideo = null
        super.onDestroy()
        destroyed = true
    }

    private var rewardVideo: ATRewardVideoAd? = null
    /**
     * Starts true, so it stays true until the first loadAd.
     */
    private var destroyed = true

    override fun onRewardedVideoAdPlayStart(p0: ATAdInfo?) {
        onAdShowed()
    }

    override fun onRewardedVideoAdPlayEnd(p0: ATAdInfo?) {

    }

    override fun onRewardedVideoAdPlayFailed(p0: AdError?, p1: ATAdInfo?) {

    }

    override fun onRewardedVideoAdPlayClicked(p0: ATAdInfo?) {
        onAdClicked()
    }

    override fun onReward(p0: ATAdInfo?) {
        // The SDK's ad info is handed on unchanged, possibly null.
        onAdReward(p0)
    }

    override fun onRewardedVideoAdLoaded() {
        onAdLoaded()
    }

    override fun onRewardedVideoAdFailed(p0: AdError?) {
        onAdFailded()
    }

    override fun onRewardedVideoAdClosed(p0: ATAdInfo?) {
        onAdClose()
    }
}
