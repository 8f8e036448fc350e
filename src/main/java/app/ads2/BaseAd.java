/*
 * Base for ads shown inside a ViewGroup: holds the activity, ad config and BannerAdListener given
 * at construction. Null-safe helpers turn each ad event into a listener call and do nothing when
 * the listener is null. Subclasses supply load, show, release and isLoaded, and may override
 * setContainer to keep the container.
 */
package app.ads2;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads.BannerAdListener;
import app.util.config.AdItem;

public abstract class BaseAd {


    public Activity activity;
    public AdItem adConfig;

    public BannerAdListener callback;

    public BaseAd(Activity context, AdItem config, BannerAdListener callback) {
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

    public abstract boolean show(ViewGroup container);

    /**
     * Empty by default; subclasses may override it.
     */
    public void onFailed(int errorCode) {
    }

    public abstract boolean isLoaded();

    /**
     * Shows nothing itself: hands the container over for the loaded ad and says whether there is
     * one, so a show() just before does not render twice.
     */
    public boolean tryShow(ViewGroup container) {
        setContainer(container);
        return isLoaded();
    }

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
     * Forwards to the listener's onAdShown; no reward event is involved.
     */
    public void notifyRewarded() {
        if (callback != null) {
            callback.onAdShown(this);
        }
    }

    /**
     * A no-op by default, so tryShow only reports isLoaded unless a subclass stores the container.
     */
    public void setContainer(ViewGroup container) {

    }
}
