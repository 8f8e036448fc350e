/*
 * Loads one Google Mobile Ads unified native ad for the caller to render. load() builds an
 * AdLoader and schedules its request on the Android main thread. The loaded ad lands in nativeAd,
 * replacing and destroying any earlier one, and the NativeAdListener is told. isLoaded() needs
 * both the loader and the ad, and release() destroys the ad and drops the loader so the next
 * load() starts over. Clicks and impressions are recorded with AdTracker.
 */
package app.ads2;

import android.app.Activity;

import ad.cache.NativeCache;
import app.util.config.AdItem;
import app.util.tracker.AdTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import org.reactivestreams.Publisher;

public class NativeAd extends BaseNativeAd {

    /**
     * Handed out through getCurrentNativeAd(); the caller renders it.
     */
    public volatile UnifiedNativeAd nativeAd;

    public AdLoader adLoader;

    public NativeAd(Activity context, AdItem adConfig) {
        super(context, adConfig);
    }

    @Override
    public void load() {

        try {
            if (AdTracker.getInstance().isNativeAdBlocked()) {
                NativeCache.loading = false;
                return;
            }
            // Loads when either the loader or the ad is missing, unless a held loader is still
            // busy. For example, after a failed request the idle loader stays with no ad, so the
            // next call builds a new loader.
            if (adLoader == null || nativeAd == null) {
                if (adLoader != null && adLoader.isLoading()) {
                    return;
                }

                adLoader = new AdLoader.Builder(context, adConfig.getAdUnitId())
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd loadedAd) {
                                // The previous ad is destroyed before the new one replaces it, so
                                // at most one is held.
                                if (nativeAd != null) nativeAd.destroy();
                                nativeAd = loadedAd;
                                notifyLoaded();
                            }
                        })
                        .withAdListener(listener)
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setAdChoicesPlacement(1)
                                .build()
                        )
                        .build();
                // The request is scheduled on the main thread, so load() returns before loadAd
                // runs. Errors from it are recorded with Firebase Crashlytics.
                Flowable.just(adLoader)
                        .flatMap(new Function<AdLoader, Publisher<?>>() {
                            @Override
                            public Publisher<?> apply(AdLoader data) throws Exception {
                                if (data != null) {
                                    data.loadAd(new AdRequest.Builder().build());
                                }
                                return Flowable.empty();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object s) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                FirebaseCrashlytics.getInstance().recordException(throwable);
                            }
                        });

            }

        } catch (Exception e) {
        }
    }

    @Override
    public boolean isLoaded() {
        // Both must be set; a loader with no ad means a request is pending or has failed.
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
            // Dropping the loader makes the next load() build a new one, even if the old request
            // is still pending.
            adLoader = null;
        }
    }

    public AdListener listener = new AdListener() {

        @Override
        public void onAdClicked() {
            // Counted both as a click and as a native click.
            AdTracker.getInstance().recordClick();
            AdTracker.getInstance().recordNativeClick();
            notifyClicked();
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int code) {
            notifyError(code);
            // The ad and loader are kept when the loader is idle, as it is after a finished
            // request. release() runs only when there is no loader or the loader still reports
            // loading.
            if (adLoader != null && !adLoader.isLoading()) {
                return;
            }
            release();
        }

        @Override
        public void onAdLoaded() {
            if (adLoader == null) return;
            // This local variable shadows the field and holds the same value.
            UnifiedNativeAd nativeAd = getCurrentNativeAd();
            if (nativeAd == null) return;
            // show() renders nothing, so this is only an isLoaded check. The listener then gets
            // onAdLoaded again after the call from the unified-ad callback.
            show();
            notifyLoaded();
        }

        @Override
        public void onAdOpened() {

            // Opening counts as the impression and reaches the listener as onAdShown.
            AdTracker.getInstance().recordImpression();
            notifyOpened();
        }
    };

    public UnifiedNativeAd getCurrentNativeAd() {
        return nativeAd;
    }

    /**
     * Rendering is left to the caller through getCurrentNativeAd(); this only reports whether the
     * loader and the ad are both held.
     */
    public boolean show() {
        try {
            if (!isLoaded()) return false;
            return true;
        } catch (Exception e) {
            release();

            return false;
        }
    }
}
