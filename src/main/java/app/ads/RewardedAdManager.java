/*
 * Builds one RewardedAd for each primary item of a config, in item order, and gives each ad a
 * listener that relays its events through this manager's notify methods to the owner. loadAll
 * loads the ads not yet loaded, hasAvailable and isReady inspect the first loaded ad, and
 * destroyAll releases them all. Unlike BannerAdManager, it keeps no activity: the activity passed
 * in is only handed to each ad.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import app.ads2.BaseRewardedAd;
import app.ads2.RewardedAd;
import app.util.config.AdConfig;
import app.util.config.AdItem;

/**
 * Ads are kept in config-item order with 1-based indexes over kept ads. The first loaded ad
 * decides availability and readiness.
 */
public class RewardedAdManager {

    /**
     * Holds the ads in config-item order; each ad's index is its position plus one.
     */
    public ArrayList<BaseRewardedAd> ads = new ArrayList<>();
    /**
     * May be null; every notify method checks it first.
     */
    public RewardedAdListener listener;

    public RewardedAdManager(Activity activity, AdConfig conf, RewardedAdListener listener) {
        this.listener = listener;
        // Items that give no ad are skipped, so indexes stay contiguous. Example: three items with
        // the first disabled give indexes 1 and 2.
        for (AdItem adItem: conf.getItems()) {
            BaseRewardedAd ad = createAd(activity, adItem);
            if (ad != null) {
                this.ads.add(ad);
                ad.setIndex(ads.size());
            }
        }
    }

    /**
     * Each ad gets its own anonymous listener, which passes the ad's errMsg through unchanged
     * rather than replacing it with fixed text.
     */
    public final BaseRewardedAd createAd(Activity activity, AdItem adItem) {
        String type = adItem.getType();
        BaseRewardedAd ad = null;
        // 广告事件回调类
    	RewardedAdListener listener = new RewardedAdListener(){

            @Override
            public void onAdFailedLoad(BaseRewardedAd ad, int errCode, String errMsg) {
                notifyFailedLoad(ad,errCode, errMsg);
            }

            @Override
            public void onAdLoaded(BaseRewardedAd ad) {
                notifyLoaded(ad);
            }

            @Override
            public void onAdClicked(BaseRewardedAd ad) {
                notifyClicked(ad);
            }

            @Override
            public void onAdClosed(BaseRewardedAd ad) {
                notifyClosed(ad);
            }

            @Override
            public void onAdShown(BaseRewardedAd ad) {
                notifyShown(ad);
            }
        };

        // Only the primary type builds a RewardedAd; disabled and other types give null.
        if (!AdItem.TYPE_DISABLED.equalsIgnoreCase(type)) {
            if (AdItem.TYPE_PRIMARY.equalsIgnoreCase(type)) {
                ad = new RewardedAd(activity, adItem, listener);
            } else {
                AdItem.TYPE_UNSUPPORTED.equalsIgnoreCase(type);
            }
        }
        return ad;
    }

    /**
     * Skips ads already loaded, so repeat calls retry only the rest.
     */
    public void loadAll() {
        for (BaseRewardedAd ad : ads) {
            if (!ad.isLoaded()) {
                ad.load();
            }
        }

    }

    /**
     * Releases every ad; the list is not cleared, so the ads stay in it.
     */
    public void destroyAll(Context context) {
        for (BaseRewardedAd ad : ads) {
            ad.release();
        }
    }

    /**
     * True if any ad is loaded; false for an empty list.
     */
    public boolean hasAvailable() {
        boolean available = false;
        for (BaseRewardedAd ad : ads) {
            if (ad.isLoaded()) {
                available = true;
                break;
            }
        }
        return available;
    }
    
    /**
     * Only the first loaded ad's isReady counts, and later ads are not checked. False when none is
     * loaded.
     */
    public boolean isReady() {
        boolean ready = false;
        BaseRewardedAd readyAd = null;
        for (BaseRewardedAd ad : ads) {
            if (ad.isLoaded()) {
                readyAd = ad;
                break;
            }
        }
        if (readyAd != null) {
            // Example: with ads A (not loaded), B (loaded, not ready) and C (loaded, ready), the
            // result is false, because B is the first loaded ad.
            ready = readyAd.isReady();
        }
        return ready;
    }


    /**
     * Notify methods do nothing when the manager's listener is null.
     */
    public final void notifyLoaded(BaseRewardedAd ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    public final void notifyClosed(BaseRewardedAd ad) {
        if (listener != null) {
            listener.onAdClosed(ad);
        }
    }

    public final void notifyShown(BaseRewardedAd ad) {
        if (listener != null) {
            listener.onAdShown(ad);
        }
    }


    public final void notifyClicked(BaseRewardedAd ad) {
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    public final void notifyFailedLoad(BaseRewardedAd ad, int errCode, String errMsg) {
        if (listener != null) {
            listener.onAdFailedLoad(ad,errCode, errMsg);
        }
    }
}
