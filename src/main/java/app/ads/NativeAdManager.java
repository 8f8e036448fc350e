/*
 * Builds native ads from the items of an AdConfig and relays their load, click and show events to
 * one outer listener. The constructor creates ads in config order through createAd and keeps only
 * non-null results; loadAll, isAvailable and destroyAll then work over that list. Unlike the
 * interstitial manager, this one attaches the forwarding callback with setCallback after each ad
 * is constructed.
 */
package app.ads;

import android.app.Activity;

import java.util.ArrayList;

import app.ads2.BaseNativeAd;
import app.ads2.NativeAd;
import app.ads2.NativeContainerAd;
import app.util.config.AdConfig;
import app.util.config.AdItem;

public class NativeAdManager {

    public Activity activity;
    public ArrayList<BaseNativeAd> ads = new ArrayList<>();
    public NativeAdListener listener;

    public NativeAdManager(Activity activity, AdConfig conf, NativeAdListener listener) {
        this.activity = activity;
        this.listener = listener;
        for (AdItem adItem: conf.getItems()) {
            BaseNativeAd ad = createAd(activity, adItem);
            if (ad != null) {
                this.ads.add(ad);
                // The index is the 1-based list position, assigned after add.
                ad.setIndex(ads.size());
            }
        }
    }

    public final BaseNativeAd createAd(Activity activity, AdItem adItem) {
        String type = adItem.getType();
        BaseNativeAd ad = null;
        // 广告事件回调类
        NativeAdListener listener = new NativeAdListener(){

            public void onAdFailedLoad(BaseNativeAd ad, int errCode) {
                notifyFailedLoad(ad,errCode);
            }

            public void onAdLoaded(BaseNativeAd ad) {
                notifyLoaded(ad);
            }

            public void onAdClicked(BaseNativeAd ad) {
                notifyClicked(ad);
            }

            public void onAdShown(BaseNativeAd ad) {
                notifyShown(ad);
            }
        };
        // Container-type items become NativeContainerAd and primary-type items NativeAd; disabled
        // and every other type give null, which the constructor skips.
        if (AdItem.TYPE_DISABLED.equalsIgnoreCase(type)) {
            ad = null;
        } else if (AdItem.TYPE_CONTAINER.equalsIgnoreCase(type)) {
            ad = new NativeContainerAd(activity, adItem);

        } else if (AdItem.TYPE_PRIMARY.equalsIgnoreCase(type)) {
            ad = new NativeAd(activity, adItem);

        } else {
            AdItem.TYPE_UNSUPPORTED_NATIVE.equalsIgnoreCase(type);
            ad = null;
        }
        // The forwarding callback is attached only to a created ad, so its events reach the notify
        // methods and, through them, the listener field when it is non-null.
        if (ad != null) {
            ad.setCallback(listener);
        }
        return ad;
    }

    /**
     * Starts loading only ads not yet loaded, so repeated calls leave loaded ads alone.
     */
    public void loadAll() {
        for (BaseNativeAd ad : ads) {
            if (!ad.isLoaded()) {
                ad.load();
            }
        }
    }

    public void destroyAll() {
        for (BaseNativeAd ad : ads) {
            ad.release();
        }
    }

    public boolean isAvailable() {
        boolean available = false;
        for (BaseNativeAd ad : ads) {
            if (ad.isLoaded()) {
                available = true;
                break;
            }
        }
        return available;
    }


    public final void notifyLoaded(BaseNativeAd ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    public final void notifyShown(BaseNativeAd ad) {
        if (listener != null) {
            listener.onAdShown(ad);
        }
    }


    public final void notifyClicked(BaseNativeAd ad) {
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    public final void notifyFailedLoad(BaseNativeAd ad, int errCode) {
        if (listener != null) {
            listener.onAdFailedLoad(ad,errCode);
        }
    }
}
