/*
 * Base for native ads: keeps a Context and ad config, plus a NativeAdListener set later through
 * setCallback, and declares load, release and isLoaded. Its helpers forward events to that
 * listener only when it is non-null.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;

import app.ads.NativeAdListener;
import app.util.config.AdItem;

public abstract class BaseNativeAd {
    public Context context;
    public AdItem adConfig;

    /**
     * Null until setCallback is called, and until then every notify helper does nothing.
     */
    public NativeAdListener callback;


    public BaseNativeAd(Activity context, AdItem config) {
        this.context = context;
        this.adConfig = config;
    }


    /** 1-based place among its manager's ads. */
    public int index;

    public void setIndex(int index) {
        this.index = index;
    }

    public abstract void load();

    public abstract void release();

    public abstract boolean isLoaded();

    public void setCallback(NativeAdListener callback) {
        this.callback = callback;
    }


    public void onFailed(int errorCode) {
    }

    /**
     * Errors carry only a code here, with no message.
     */
    public void notifyError(int errorCode) {
        if (callback != null) {
            callback.onAdFailedLoad(this, errorCode);
        }
    }

    public void notifyClicked() {
        if (callback != null) {
            callback.onAdClicked(this);
        }
    }

    public void notifyLoaded() {
        if (callback != null) {
            callback.onAdLoaded(this);
        }
    }

    /**
     * Maps the opened event to the listener's onAdShown.
     */
    public void notifyOpened() {
        if (callback != null) {
            callback.onAdShown(this);
        }
    }

}
