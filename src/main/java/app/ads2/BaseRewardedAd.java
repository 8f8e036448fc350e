/*
 * Rewarded ads supply load, show, release and isLoaded, while this base keeps the activity, config
 * and RewardedAdListener from construction. isReady simply delegates to isLoaded, and each notify
 * helper is skipped when the listener is null.
 */
package app.ads2;

import android.app.Activity;

import app.ads.RewardedAdListener;
import app.util.config.AdItem;

/**
 * Shared state and callback helpers for rewarded ads.
 */
public abstract class BaseRewardedAd {


    public Activity activity;
    public AdItem adConfig;

    public RewardedAdListener callback;

    public BaseRewardedAd(Activity context, AdItem config, RewardedAdListener callback) {
        this.activity = context;
        this.adConfig = config;
        this.callback = callback;
    }

    /** 1-based place among its manager's ads. */
    public int index;

    public void setIndex(int index) {
        this.index = index;
    }

    public abstract void load();

    public abstract void release();

    public abstract boolean show();

    /**
     * Empty by default; subclasses may override it.
     */
    public void onFailed(int errorCode) {
    }

    public abstract boolean isLoaded();

    /** Ready to show: the same as isLoaded. */
    public boolean isReady() {
        return isLoaded();
    }

    /**
     * The message may be empty; RewardedAd always passes "".
     */
    public void reportError(int errorCode, String message) {
        if (callback != null) {
            callback.onAdFailedLoad(this, errorCode, message);
        }
    }

    public void notifyClicked() {
        if (callback != null) {
            callback.onAdClicked(this);
        }
    }

    public void notifyClosed() {
        if (callback != null) {
            callback.onAdClosed(this);
        }
    }

    public void notifyLoaded() {
        if (callback != null) {
            callback.onAdLoaded(this);
        }
    }

    /**
     * Calls onAdShown; RewardedAd uses it both when the video opens and when a reward is granted.
     */
    public void notifyRewarded() {
        if (callback != null) {
            callback.onAdShown(this);
        }
    }
}
