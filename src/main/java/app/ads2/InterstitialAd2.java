/*
 * Loads and shows one Google Mobile Ads interstitial at a time. load() creates the InterstitialAd,
 * attaches the listener and schedules the request on the Android main thread. show() displays the
 * ad only when the SDK reports it loaded. The listener records clicks and impressions with
 * AdTracker, forwards events to the InterstitialListener, and clears the reference on opening,
 * closing or failure so the next load() creates a new ad object.
 */
package app.ads2;

import android.app.Activity;

import app.ads.InterstitialListener;
import ad.cache.OtherCache;
import ad.cache.SignInCache;
import ad.cache.SplashCache;
import app.util.config.AdItem;
import app.util.tracker.AdTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import org.reactivestreams.Publisher;

public class InterstitialAd2 extends BaseInterstitialAd {

    /**
     * Null means there is no ad object and load() will create one; release() only drops this
     * reference.
     */
    public volatile InterstitialAd interstitialAd;

    public InterstitialAd2(Activity activity, AdItem adItem, InterstitialListener callback) {
        super(activity, adItem, callback);
    }

    @Override
    public void load() {
        try {
            if (AdTracker.getInstance().isAdBlocked()) {
                // When ads are blocked, the loading flags of the splash, other and sign-in caches
                // are all reset and no request is made.
                SplashCache.loading = false;
                OtherCache.loading = false;
                SignInCache.loading = false;
                return;
            }
            // A held ad object, loaded or still in flight, makes load() do nothing.
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId(adConfig.getAdUnitId());
                interstitialAd.setAdListener(listener);
                // The request runs later on the main thread, so load() returns before it is sent.
                // A Throwable from it reaches the error consumer and is recorded with Firebase
                // Crashlytics instead of escaping.
                Flowable.just(interstitialAd)
                        .flatMap(new Function<InterstitialAd, Publisher<?>>() {
                            @Override
                            public Publisher<?> apply(InterstitialAd data) throws Exception {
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
        // Needs both a held reference and the SDK's own loaded state. For example, after
        // onAdOpened the reference is null, so this returns false even while the ad is on screen.
        if (this.interstitialAd == null || !this.interstitialAd.isLoaded()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean show() {
        try {
            if (isLoaded()) {
                interstitialAd.show();
                return true;
            }
        } catch (Exception e) {
            // A failure while showing drops the reference so the next load() builds a new ad.
            release();
        }
        return false;
    }

    public AdListener listener = new AdListener() {

        @Override
        public void onAdClicked() {
            // The click is recorded with AdTracker before the listener is told.
            AdTracker.getInstance().recordClick();
            notifyClicked();
        }

        @Override
        public void onAdClosed() {
            notifyClosed();
            // Clears the reference so isLoaded is false and load() may request again, then asks
            // the runtime to collect garbage.
            release();
            System.gc();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            reportError(errorCode, "");
            // Only an ad that is still loaded is kept; a failed one is released so the next load()
            // requests a new one.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                return;
            }
            release();
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdLoaded() {
            // Only tells the listener; the impression is recorded when the ad opens.
            notifyLoaded();
        }

        @Override
        public void onAdOpened() {
            // Opening counts as the impression. The reference is dropped right away, so isLoaded
            // reads false while the ad is on screen and load() can start another.
            AdTracker.getInstance().recordImpression();
            notifyRewarded();
            release();
        }
    };

    @Override
    public void release() {
        // Nothing is destroyed; the SDK object is simply no longer referenced here.
        if (interstitialAd!=null){
            this.interstitialAd=null;
        }
    }
}
