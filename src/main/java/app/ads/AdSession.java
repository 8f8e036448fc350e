/*
 * Static entry points from the screens to AdAdapterFactory.INSTANCE, where the overload picks the
 * action: an int type code caches ads ahead, an activity alone shows an interstitial, and an
 * activity with a container shows a banner.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import com.quatevik.AdAdapterFactory;

/**
 * The screens' way to com.quatevik.AdAdapterFactory: a type code to cache ahead, the banner of a
 * container, and the interstitial shown when a screen closes.
 */
public class AdSession {

    /** Caches the ads of an AdAdapterFactory type code (301 banner, 101 interstitial, ...). */
    public static void handle(int adType) {
        AdAdapterFactory.INSTANCE.cacheAdsForType(adType);
    }

    /** Shows an interstitial over the activity. */
    public static void handle(Activity activity) {
        // The cast requires a ComponentActivity and throws ClassCastException otherwise; with a
        // null listener, no events come back.
        AdAdapterFactory.INSTANCE.loadInterstitialAd((ComponentActivity) activity, null);
    }

    /** Shows a banner in the container. */
    public static void handle(Activity activity, ViewGroup container) {
        AdAdapterFactory.INSTANCE.loadBannerAd((ComponentActivity) activity, container, null);
    }
}
