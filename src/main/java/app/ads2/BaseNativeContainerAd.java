package app.ads2;

import android.app.Activity;
import android.view.ViewGroup;

import app.util.config.AdItem;

/**
 * Native ads that render into a ViewGroup. setContainer defaults to doing nothing.
 */
public abstract class BaseNativeContainerAd extends BaseNativeAd {

    public BaseNativeContainerAd(Activity context, AdItem config) {
        super(context, config);
    }


    public abstract boolean show(ViewGroup container);

    /**
     * Shows nothing itself: hands the container over for the loaded ad and says whether there is
     * one, so a show() just before does not render twice.
     */
    public boolean tryShow(ViewGroup container) {
        setContainer(container);
        return isLoaded();
    }

    public void setContainer(ViewGroup container) {

    }

}
