/*
 * Keeps one interstitial ad in static state. initOther builds the InterstitialManager with the
 * shared listener, and loadWithRetry fills it, returning early while an ad is available. The
 * listener drives the timers: a failed load schedules one retry after retryDelaySeconds, and a
 * loaded ad starts a reload timer that destroys and reloads after reloadMinutes. A shown ad
 * cancels that timer, and a closed ad triggers a new load. Timers start or stop only while the
 * static enabled flag is set, but the load on close happens regardless. showOtherAd checks
 * readiness and requests loads; it does not display the ad itself.
 */
package ad.cache;

import android.app.Activity;

import app.util.SafeCipher;
import app.util.config.AdConfig;
import app.ads.InterstitialListener;
import app.ads.InterstitialManager;
import app.ads2.BaseInterstitialAd;
import app.ads.timer.AdTimer;

import java.util.concurrent.TimeUnit;

public class OtherCache {

    public static boolean enabled = false;//是否开启自动加载开关
    public static boolean loading;
    public static String tag = "[Freecell 其他缓存]";
    public static InterstitialManager interstitialAd;
    public static AdTimer retryTimer;

    public static long reloadMinutes = 30;        //刷新间隔时间
    public static long retryDelaySeconds = 30;    //请求失败重试间隔时间

    public static AdTimer reloadTimer;

    /**
     * Handed to InterstitialManager in initOther, so these callbacks connect load results to the
     * timers.
     */
    public static InterstitialListener listener = new InterstitialListener() {
        @Override public void onAdShown(BaseInterstitialAd ad) {
            //停止定时加载缓存
            if (enabled) {
                cancelReload();
            }
        }

        @Override public void onAdClosed(BaseInterstitialAd ad) {
            // Loads a replacement after each close, regardless of enabled.
            loadWithRetry();
        }

        @Override public void onAdClicked(BaseInterstitialAd ad) {

        }

        @Override public void onAdLoaded(BaseInterstitialAd ad) {
            //开启定时加载缓存
            if (enabled) {
                restartReload();
            }
        }

        @Override public void onAdFailedLoad(BaseInterstitialAd ad, int errCode, String errMsg) {
            if (enabled) {
                restartRetry();
            }
        }
    };

    public static void restartReload() {
        startReloadTimer();
    }

    public static void restartRetry() {
        startRetryTimer();
    }

    public static void cancelReload() {
        cancelReloadTimer();
    }

    public static void loadWithRetry() {
        if (interstitialAd != null) {
            // The early return keeps repeated calls from reloading an ad that is already
            // available.
            if (interstitialAd.isAvailable()) {
                return;
            }
            interstitialAd.loadAll();

            // One follow-up load after retryDelaySeconds if still nothing is available. The timer
            // is held by no field, so nothing cancels it, and each call that passes the check
            // starts another.
            new AdTimer().start(retryDelaySeconds, 1, TimeUnit.SECONDS, false, new AdTimer.Callback() {
                @Override public void onTick(long tick) {

                }

                @Override public void onStart() {

                }

                @Override public void onFinish() {
                    if (!isLoaded()) {
                        interstitialAd.loadAll();
                    }
                }
            });
        }
    }

    public static void destroyAd() {
        // Needs interstitialAd set by initOther first; with a null field this throws
        // NullPointerException. The reload timer calls it only after onAdLoaded, which the manager
        // reports.
        interstitialAd.destroyAll();
    }

    public static boolean isLoaded() {
        return (interstitialAd != null) && interstitialAd.isAvailable();
    }

    public static void startRetryTimer() {
        // At most one retry is pending. onFinish clears the field after loadWithRetry, so a later
        // failure can schedule the next retry.
        if (retryTimer != null) {
            return;
        }
        retryTimer = new AdTimer();
        retryTimer.start(retryDelaySeconds, 1, TimeUnit.SECONDS, false, new AdTimer.Callback() {
            @Override public void onTick(long tick) {

            }

            @Override public void onStart() {

            }

            @Override public void onFinish() {
                if (!isLoaded()) {
                    loadWithRetry();
                }
                retryTimer = null;
            }
        });
    }

    public static void startReloadTimer() {
        // Replaces the field without cancelling an earlier timer; cancelReloadTimer reaches only
        // the latest one.
        reloadTimer = new AdTimer();
        reloadTimer.start(reloadMinutes, 1, TimeUnit.MINUTES, false, new AdTimer.Callback() {
            @Override public void onTick(long tick) {

            }

            @Override public void onStart() {

            }

            @Override public void onFinish() {
                // loadWithRetry returns while the ad is available, so destroyAd runs first.
                destroyAd();
                loadWithRetry();
                reloadTimer = null;
            }
        });
    }

    public static void cancelReloadTimer() {
        if (reloadTimer != null) {
            reloadTimer.cancel();
            reloadTimer = null;
        }
    }

    /**
     * Creates the manager but starts no load, so the first load comes from showOtherAd or another
     * loadWithRetry caller.
     */
    public static void initOther(Activity activity, String ad_startup_offer2) {

        String token = SafeCipher.decrypt("superclear_int_start");
        AdConfig config = new AdConfig("superclear_int_start", token);
        interstitialAd = new InterstitialManager(activity, config, listener);
    }

    public static void showOtherAd(String placement) {
        if (interstitialAd != null) {
            if (interstitialAd.isAvailable()) {
                // Only readiness is checked here. A true result ends the call, and a false one
                // requests a load.
                boolean success = interstitialAd.isReady();
                if (!success) {
                    loadWithRetry();
                }
            } else {
                loadWithRetry();
            }
        } else {
            loadWithRetry();
        }
    }
}
