/*
 * Builds one BannerAd for each primary item of a config and keeps them in item order. Each ad gets
 * its own listener, which routes its events through the notify methods to the owner's listener.
 * loadAll starts loading, isAvailable, show and tryShow all search for the first loaded ad, and
 * destroyAll releases every ad. The activity, the list and the listener are set in the constructor
 * and shared by all calls.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.ads2.BannerAd;
import app.ads2.BaseAd;
import app.util.config.AdConfig;
import app.util.config.AdItem;

/**
 * Ads are kept in config-item order, and show picks the first loaded one, so config order is
 * priority.
 */
public class BannerAdManager {

    public Activity activity;
    /**
     * Holds the ads in config-item order, and each ad's index is its position plus one.
     */
    public ArrayList<BaseAd> ads = new ArrayList<>();
    /**
     * May be null; the notify methods check it before every call.
     */
    public BannerAdListener listener;

    public BannerAdManager(Activity activity, AdConfig conf, BannerAdListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Items that give no ad are skipped, and indexes are 1-based over the kept ads. Example:
        // three items with the middle one disabled give indexes 1 and 2.
        for (AdItem adItem: conf.getItems()) {
            BaseAd ad = createAd(activity, adItem);
            if (ad != null) {
                this.ads.add(ad);
                ad.setIndex(ads.size());
            }
        }
    }

    /**
     * Each ad gets a fresh anonymous listener that calls back into this manager, so the manager's
     * listener sees every ad's events with that ad as the source.
     */
    public final BaseAd createAd(Activity activity, AdItem adItem) {
        String type = adItem.getType();
        BaseAd ad = null;
        // 广告事件回调类
        BannerAdListener listener = new BannerAdListener(){

            public void onAdFailedLoad(BaseAd ad, int errCode, String errMsg) {
                notifyFailedLoad(ad,errCode);
            }

            public void onAdLoaded(BaseAd ad) {
                notifyLoaded(ad);
            }

            public void onAdClicked(BaseAd ad) {
                notifyClicked(ad);
            }

            public void onAdClosed(BaseAd ad) {
                notifyClosed(ad);
            }

            public void onAdShown(BaseAd ad) {
                notifyShown(ad);
            }
        };

        // Only the primary type builds an ad; disabled and every other type give null.
        if (!AdItem.TYPE_DISABLED.equalsIgnoreCase(type) && AdItem.TYPE_PRIMARY.equalsIgnoreCase(type)) {
            ad = new BannerAd(activity, adItem, listener);
        }
        return ad;
    }

    /**
     * Only ads not yet loaded are loaded, so a repeat call leaves loaded ads as they are.
     */
    public void loadAll() {
        for (BaseAd ad : ads) {
            if (!ad.isLoaded()) {
                ad.load();
            }
        }
    }

    /**
     * Releases every ad but leaves them in the list, so later calls still walk the same ads.
     */
    public void destroyAll() {
        for (BaseAd ad : ads) {
            ad.release();
        }
    }

    /**
     * True if any ad is loaded; false for an empty list.
     */
    public boolean isAvailable() {
        boolean available = false;
        for (BaseAd ad : ads) {
            if (ad.isLoaded()) {
                available = true;
                break;
            }
        }
        return available;
    }
    /**
     * Shows the first loaded ad in config order; does nothing when none is loaded.
     */
    public void show(ViewGroup container) {
        BaseAd target = null;
        // This is the same search as isAvailable, so show acts exactly when isAvailable would
        // return true.
        for (BaseAd ad : ads) {
            if (ad.isLoaded()) {
                target = ad;
                break;
            }
        }
        if (target != null) {
            // Only this one ad is shown, even if later ads are also loaded.
            target.show(container);
        }
    }
    /**
     * False when none is loaded. Otherwise returns that ad's own tryShow result, with no fallback
     * to later ads.
     */
    public boolean tryShow(ViewGroup container) {
        BaseAd target = null;
        for (BaseAd ad : ads) {
            if (ad.isLoaded()) {
                target = ad;
                break;
            }
        }
        // The && means the ad's tryShow runs only when a loaded ad was found.
        return target != null && target.tryShow(container);
    }

    /**
     * All notify methods do nothing when the manager was built with a null listener.
     */
    public final void notifyLoaded(BaseAd ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    public final void notifyClosed(BaseAd ad) {
        if (listener != null) {
            listener.onAdClosed(ad);
        }
    }

    public final void notifyShown(BaseAd ad) {
        if (listener != null) {
            listener.onAdShown(ad);
        }
    }


    public final void notifyClicked(BaseAd ad) {
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    public final void notifyFailedLoad(BaseAd ad, int errCode) {
        if (listener != null) {
            // The ad's own error message is not passed on; listeners always get this fixed text.
            listener.onAdFailedLoad(ad,errCode, "notifyOnAdFailedLoad");
        }
    }
}
