/*
 * Wraps a Google Mobile Ads banner AdView for one container. load() builds a smart-banner view and
 * requests an ad. show(), setContainer() or tryShow() record the target container, and the
 * listener attaches the view to that container when the ad arrives and reports events through the
 * BaseAd helpers. release() empties and drops both the view and the container so the next load()
 * starts over; it runs when the ad closes and one second after the ad is opened.
 */
package app.ads2;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads.BannerAdListener;
import ad.cache.BannerCache;
import app.util.config.AdItem;
import app.util.tracker.AdTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class BannerAd extends BaseAd {

    /**
     * Non-null from the moment load() builds it until release() or a failed load clears it.
     * isLoaded() reads only this field, so it reports true while the request is still pending.
     */
    public volatile com.google.android.gms.ads.AdView adView;

    public ViewGroup container;

    public BannerAd(Activity context, AdItem config, BannerAdListener callback) {
        super(context, config, callback);
    }


    @Override
    public void load(){
        // Any exception from building the view or sending the request is caught and ignored, so
        // load() never throws.
        try {
            if (AdTracker.getInstance().isAdBlocked()) {
                // When AdTracker reports ads blocked, no view is built and the static loading flag
                // on BannerCache is reset so it does not wait on this request.
                BannerCache.loading = false;
                return;
            }
            // A held AdView makes load() a no-op. A failed load or release() clears it and lets the
            // next call build a fresh view.
            if (adView == null) {
                this.adView = new com.google.android.gms.ads.AdView(activity);
                this.adView.setAdListener(listener);
                this.adView.setAdUnitId(adConfig.getAdUnitId());
                this.adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);

                AdRequest adRequest = new AdRequest.Builder().build();
                this.adView.loadAd(adRequest);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void release() {
        if (this.adView != null) {
            this.adView.removeAllViews();
            this.adView = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }

    @Override
    public boolean show(ViewGroup container) {
        try {
            // Only stores the container; the view is added in onAdLoaded, so the container must be
            // set before the ad arrives. Returns true whenever a view exists, whether or not its
            // ad has loaded.
            if (isLoaded()) {
                this.container = container;
                return true;
            }
        } catch (Exception e) {
            release();
        }
        return false;
    }

    @Override
    public boolean isLoaded() {
        return (adView != null);
    }


    @Override
    public void setContainer(ViewGroup container) {
        // A null argument is ignored, so an earlier container is kept.
        if (container == null) return;
        this.container = container;
    }

    public AdListener listener = new AdListener() {

        @Override
        public void onAdClosed() {
            notifyClosed();
            // Closing ends this banner: the view and container are cleared so the next load()
            // builds a new one.
            release();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            reportError(errorCode, "");
            // The failed view is dropped so the next load() builds a new one; the container stays.
            if (adView != null && !adView.isLoading()) {
                adView = null;
            }
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdClicked() {
            AdTracker.getInstance().recordClick();
            notifyClicked();
        }

        @Override
        public void onAdLoaded() {
            // With no container set at this moment, the loaded view is not attached and no loaded
            // or shown event is sent.
            if (container == null) return;
            // Clearing first keeps a single banner in the container when the container is reused.
            container.removeAllViews();
            container.addView(adView);
            notifyLoaded();

            // Attaching to the container counts as the impression, and onAdShown follows
            // onAdLoaded at once.
            AdTracker.getInstance().recordImpression();
            notifyRewarded();
        }

        @Override
        public void onAdOpened() {
            AdTracker.getInstance().recordClick();
            notifyClicked();

            // Without a container nothing is scheduled, and the view stays held until the ad
            // closes or release() is called.
            if (container == null) return;
            // Clear the banner shortly after it has been opened.
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 1000 ms later through the container's message queue and clears both the
                    // view and the container, so the next load() builds a fresh banner.
                    release();
                }
            }, 1000);
        }
    };


}
