/*
 * Loads a Google Mobile Ads unified native ad and renders it into a ViewGroup. load() starts an
 * AdLoader request directly. The loaded ad is stored unless the hosting activity is finishing,
 * destroyed or changing configuration. When the SDK then reports the load, show() builds a
 * FrameLayout filled by NativeAdViewBuilder and adds it to the container set earlier. Opening
 * counts as an impression, and the ad and the container's views are cleared one second later.
 */
package app.ads2;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.cache.OtherNativeCache;
import app.util.config.AdItem;
import app.util.tracker.AdTracker;
import app.util.view.NativeAdViewBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeContainerAd extends BaseNativeContainerAd {

    public volatile UnifiedNativeAd nativeAd;

    /**
     * Together with nativeAd, decides isLoaded() and whether load() starts a new request.
     */
    public volatile AdLoader adLoader;

    /**
     * release() only empties this container and keeps the reference, so later loads render into
     * the same container.
     */
    public ViewGroup container;

    public NativeContainerAd(Activity context, AdItem config) {
        super(context, config);
    }

    @Override
    public void setContainer(ViewGroup container) {
        if (container == null) return;
        this.container = container;
    }

    @Override
    public boolean show(ViewGroup container) {

        try {
            // The first container wins: the argument does not replace a stored container, while
            // setContainer does.
            if (this.container == null && container != null) {
                this.container = container;
            }
            if (isLoaded()) {
                // A new FrameLayout is built on each call and the container is not cleared here,
                // so each successful call adds another view.
                FrameLayout adView = new FrameLayout(context);
                if (this.container != null) {
                    final NativeAdViewBuilder adViewBuilder = new NativeAdViewBuilder(this.container.getContext());
                    adViewBuilder.populate(adView, nativeAd);
                    // The ad view spans the full width, and its height wraps the populated
                    // content.
                    this.container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    return true;
                }

            }
        } catch (Exception e) {
            // Any failure while rendering destroys the ad, drops the loader and empties the
            // container.
            release();
        }
        return false;
    }

    @Override
    public void load() {

        try {
            if (AdTracker.getInstance().isNativeAdBlocked()) {
                OtherNativeCache.loading = false;
                return;
            }
            if (adLoader == null || nativeAd == null) {

                // Loads when the loader or the ad is missing, but not while a held loader is still
                // busy. A loader whose request failed is idle, so it gets replaced.
                if (adLoader != null && adLoader.isLoading()) {
                    return;
                }

                adLoader = new AdLoader.Builder(context, adConfig.getAdUnitId())
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd loadedAd) {
                                // Drop the ad if the hosting activity is going away.
                                try {
                                    // If the context is not an Activity the cast throws, the check
                                    // is skipped and the ad is kept.
                                    Activity activity = (Activity) context;
                                    // isDestroyed() exists only from API 17 on, so older devices
                                    // count as not destroyed.
                                    boolean isDestroyed=Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? activity.isDestroyed() : false;
                                    if (isDestroyed || activity.isFinishing()
                                            || activity.isChangingConfigurations()) {
                                        loadedAd.destroy();
                                        return;
                                    }
                                } catch (Exception e) {
                                }
                                // The earlier ad is destroyed before the new one takes its place.
                                if (nativeAd != null) nativeAd.destroy();
                                nativeAd = loadedAd;
                            }
                        })
                        .withAdListener(listener)
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setAdChoicesPlacement(1)
                                .build()
                        )
                        .build();

                // Sent at once on the calling thread; any exception is caught and ignored, so
                // load() never throws.
                adLoader.loadAd(new AdRequest.Builder().build());
            }

        } catch (Exception e) {
        }
    }

    @Override
    public boolean isLoaded() {
        if ((this.adLoader == null) || (this.nativeAd == null)) {
            return false;
        }
        return true;
    }

    @Override
    public void release() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        if (adLoader != null) {
            adLoader = null;
        }
        if (this.container != null) {
            // Only the children are removed; the container reference stays.
            this.container.removeAllViews();
        }
    }

    public AdListener listener = new AdListener() {

        @Override
        public void onAdClicked() {
            AdTracker.getInstance().recordClick();
            // Clicks are only recorded; the listener receives no click event here.
            AdTracker.getInstance().recordNativeClick();
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int code) {
            // Only the listener is told. The ad and loader stay, and the check in load() decides
            // whether a new loader is built.
            notifyError(code);
            if (adLoader != null && !adLoader.isLoading()) {
                return;
            }
        }

        @Override
        public void onAdLoaded() {
            if (adLoader == null) return;
            if (nativeAd == null) return;
            // Renders into whatever container is set now. With none, show() returns false, but
            // onAdLoaded is still sent.
            show(container);
            notifyLoaded();
        }

        @Override
        public void onAdOpened() {
            // The opening is the impression and reaches the listener as onAdShown.
            AdTracker.getInstance().recordImpression();
            notifyOpened();

            if (container == null) return;
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // One second after opening, the ad is destroyed, the loader dropped and the
                    // container emptied.
                    release();
                }
            }, 1000);
        }
    };


}
