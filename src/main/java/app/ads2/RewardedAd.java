/*
 * Wraps the Google Mobile Ads rewarded video API for one ad unit. load() obtains a RewardedVideoAd
 * from MobileAds, attaches the listener and schedules the request on the Android main thread.
 * show() plays the video only when the SDK reports it loaded. The listener records the impression
 * with AdTracker and forwards opening, reward, close and failure to the RewardedAdListener. Close
 * and failure destroy and clear the instance so the next load() requests again.
 */
package app.ads2;

import android.app.Activity;

import app.ads.RewardedAdListener;
import app.util.cache.RewardCache;
import app.util.config.AdItem;
import app.util.tracker.AdTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import org.reactivestreams.Publisher;

public class RewardedAd extends BaseRewardedAd {

    /**
     * Null means load() will obtain and request a new instance; load() sets it and release()
     * clears it.
     */
    public volatile RewardedVideoAd rewardedVideoAd;

    public RewardedAd(Activity context, AdItem config, RewardedAdListener callback) {
        super(context, config, callback);
    }

    @Override
    public void load() {

        try {

            if (AdTracker.getInstance().isAdBlocked()) {
                // When ads are blocked, the request is skipped and the reward cache's loading flag
                // is reset.
                RewardCache.loading = false;
                return;
            }

            // While an instance is held, loaded or pending, load() does nothing.
            if (rewardedVideoAd == null) {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
                rewardedVideoAd.setRewardedVideoAdListener(listener);
                Flowable.just(rewardedVideoAd)
                        .flatMap(new Function<RewardedVideoAd, Publisher<?>>() {
                            @Override
                            public Publisher<?> apply(RewardedVideoAd data) throws Exception {
                                if (data != null) {
                                    // Reads the field again when the scheduled step runs and sends
                                    // the configured ad unit with a fresh request. Any Throwable
                                    // here goes to the error consumer and is recorded with
                                    // Firebase Crashlytics.
                                    getRewardedVideoAd(RewardedAd.this).loadAd(adConfig.getAdUnitId(), new AdRequest.Builder().build());

                                }

                                return Flowable.empty();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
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
        try {
            // Any exception from the SDK check is treated as not loaded.
            boolean isLoaded = rewardedVideoAd != null && rewardedVideoAd.isLoaded();
            return isLoaded;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void release() {
        if (rewardedVideoAd != null) {
            // destroy() is called before the reference is cleared, so the SDK instance is torn
            // down, not just forgotten.
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public boolean show() {
        try {
            boolean loaded = this.isLoaded();

            if (loaded) {
                rewardedVideoAd.show();
                return true;
            }
        } catch (Exception e) {
            // A failure while showing calls load(), which requests again only if no instance is
            // held.
            load();
        }

        return false;
    }

    public RewardedVideoAdListener listener = new RewardedVideoAdListener() {

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // The reward is reported like the opening, separate from closing.
            notifyRewarded();
        }

        @Override
        public void onRewardedVideoAdClosed() {
            notifyClosed();
            // Clearing after close lets the next load() obtain a new instance; a garbage
            // collection is then requested.
            release();
            System.gc();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // The failed instance is released so the next load() requests a new one.
            reportError(errorCode, "");
            release();
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            notifyLoaded();
        }

        @Override
        public void onRewardedVideoAdOpened() {
            // Opening counts as the impression. Because onRewarded also calls notifyRewarded,
            // onAdShown can reach the listener twice for one view.
            AdTracker.getInstance().recordImpression();
            notifyRewarded();
        }

        @Override
        public void onRewardedVideoCompleted() {
        }

        @Override
        public void onRewardedVideoStarted() {
        }
    };
    /**
     * Static accessor for the field, used from the scheduled load step.
     */
    public static RewardedVideoAd getRewardedVideoAd(RewardedAd rewardedAd){
        return rewardedAd.rewardedVideoAd;
    }
}
