/*
 * Shows a splash from the first loaded native ad, treating it as a container ad that renders into
 * a given ViewGroup.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads2.BaseNativeAd;
import app.ads2.BaseNativeContainerAd;
import app.util.config.AdConfig;

public class SplashAdManager extends NativeAdManager {

    public SplashAdManager(Activity activity, AdConfig conf, NativeAdListener listener) {
        super(activity, conf, listener);
    }

    /**
     * Does nothing when no ad has loaded.
     */
    public void show(ViewGroup c) {
        BaseNativeContainerAd target = null;
        for (BaseNativeAd ad : ads) {
            if (ad.isLoaded()) {
                target = (BaseNativeContainerAd)ad;
                break;
            }
        }
        if (target != null) {
            target.show(c);
        }
    }

    /**
     * Returns false when no ad is loaded; otherwise returns the result of the first loaded ad's
     * own tryShow.
     */
    public boolean tryShow(ViewGroup c) {
        BaseNativeContainerAd target = null;
        for (BaseNativeAd ad : ads) {
            if (ad.isLoaded()) {
                target = (BaseNativeContainerAd)ad;
                break;
            }
        }
        return target != null && target.tryShow(c);
    }
}
