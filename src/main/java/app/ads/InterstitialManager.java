/*
 * Turns the items of an AdConfig into interstitial ads and relays their events to one outer
 * listener. The constructor builds ads in config order through createAd and skips items that yield
 * no ad. After that, loadAll starts loading, isAvailable and isReady query the list, and
 * destroyAll releases every ad. Each ad reports to an internal listener that calls the notify
 * methods, which pass events on only while the listener field is non-null.
 */
package app.ads;

import android.app.Activity;

import java.util.ArrayList;

import app.ads2.BaseInterstitialAd;
import app.ads2.InterstitialAd2;
import app.util.config.AdConfig;
import app.util.config.AdItem;

public class InterstitialManager {

    /**
     * Ads in config order; the ad at zero-based position i has its index set to i + 1.
     */
    public ArrayList<BaseInterstitialAd> ads = new ArrayList<>();
    public InterstitialListener listener;

    public InterstitialManager(Activity activity, AdConfig conf, InterstitialListener listener) {
        this.listener = listener;
        for (AdItem adItem: conf.getItems()) {
            BaseInterstitialAd ad = createAd(activity, adItem);
            if (ad != null) {
                this.ads.add(ad);
                // The index is set after add, so it is the 1-based list position; the first kept
                // item gets 1 even when earlier config items were skipped.
                ad.setIndex(ads.size());
            }
        }
    }

    public final BaseInterstitialAd createAd(Activity activity, AdItem adItem) {
        String type = adItem.getType();
        BaseInterstitialAd ad = null;
        // 广告事件回调类
    	InterstitialListener listener = new InterstitialListener(){

            @Override
            public void onAdFailedLoad(BaseInterstitialAd ad, int errCode, String errMsg) {
                // Unlike BannerAdManager, the ad's error message is passed through unchanged.
                notifyFailedLoad(ad,errCode, errMsg);
            }

            @Override
            public void onAdLoaded(BaseInterstitialAd ad) {
                notifyLoaded(ad);
            }

            @Override
            public void onAdClicked(BaseInterstitialAd ad) {
                notifyClicked(ad);
            }

            @Override
            public void onAdClosed(BaseInterstitialAd ad) {
                notifyClosed(ad);
            }

            @Override
            public void onAdShown(BaseInterstitialAd ad) {
                notifyShown(ad);
            }
        };

        // Only a primary-type item yields an ad; disabled and every other type leave ad null, so
        // the constructor skips that item.
        if (!AdItem.TYPE_DISABLED.equalsIgnoreCase(type)) {
            if (AdItem.TYPE_PRIMARY.equalsIgnoreCase(type)) {
                ad = new InterstitialAd2(activity, adItem, listener);
            } else {
                AdItem.TYPE_UNSUPPORTED.equalsIgnoreCase(type);
            }
        }
        return ad;
    }

    public void loadAll() {
        for (BaseInterstitialAd ad : ads) {
            if (!ad.isLoaded()) {
                ad.load();
            }
        }

    }

    public void destroyAll() {
        for (BaseInterstitialAd ad : ads) {
            ad.release();
        }
    }

    /**
     * True as soon as any ad reports loaded; false for an empty list.
     */
    public boolean isAvailable() {
        boolean available = false;
        for (BaseInterstitialAd ad : ads) {
            if (ad.isLoaded()) {
                available = true;
                break;
            }
        }
        return available;
    }
    
    /**
     * Checks only the first loaded ad in list order: if that one is not ready, false is returned
     * even if a later loaded ad is ready.
     */
    public boolean isReady() {
        boolean ready = false;
        BaseInterstitialAd readyAd = null;
        for (BaseInterstitialAd ad : ads) {
            if (ad.isLoaded()) {
                readyAd = ad;
                break;
            }
        }
        if (readyAd != null) {
            ready = readyAd.isReady();
        }
        return ready;
    }


    /**
     * Each notify method reads the listener field at call time, so replacing or clearing it also
     * affects ads already created.
     */
    public final void notifyLoaded(BaseInterstitialAd ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    public final void notifyClosed(BaseInterstitialAd ad) {
        if (listener != null) {
            listener.onAdClosed(ad);
        }
    }

    public final void notifyShown(BaseInterstitialAd ad) {
        if (listener != null) {
            listener.onAdShown(ad);
        }
    }


    public final void notifyClicked(BaseInterstitialAd ad) {
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    public final void notifyFailedLoad(BaseInterstitialAd ad, int errCode, String errMsg) {
        if (listener != null) {
            listener.onAdFailedLoad(ad,errCode, errMsg);
        }
    }
}
