/*
 * Keeps one interstitial in the static field splashAd and runs the package's retry and reload
 * timer cycle on it. It also forwards load results to an optional AdSlotListener. Each result
 * reaches that listener before it drives the timers: a failed load schedules one retry after
 * retryDelaySeconds, and a loaded ad starts a reload timer that destroys and reloads after
 * reloadMinutes. A shown ad cancels that timer, and a closed ad triggers a new load. Timers start
 * or stop only while enabled is true, but the forwarding and the load on close happen regardless.
 */
package ad.cache;

import app.ads.AdSlotListener;
import app.ads.InterstitialListener;
import app.ads.InterstitialManager;
import app.ads2.BaseInterstitialAd;
import app.ads.timer.AdTimer;

import java.util.concurrent.TimeUnit;

public class SplashCache {

    public static boolean enabled = false;//是否开启自动加载开关
    public static boolean loading;

    /**
     * May be null; only onAdClosed, onAdLoaded and onAdFailedLoad are forwarded to it.
     */
    public static AdSlotListener listener;

    public static String tag = "[Freecell 插屏缓存]";
    public static InterstitialManager splashAd;
    public static AdTimer retryTimer;

    public static long reloadMinutes = 30;        //刷新间隔时间
    public static long retryDelaySeconds = 30;    //请求失败重试间隔时间

    public static AdTimer reloadTimer;

    static {
        new InterstitialListener() {
            @Override public void onAdShown(BaseInterstitialAd ad) {
                //停止定时加载缓存
                if (enabled) {
                    cancelReload();
                }
            }

            @Override public void onAdClosed(BaseInterstitialAd ad) {
                // Reads the static field once into a local, so the null check and the call use the
                // same reference even if the field is reassigned in between.
                AdSlotListener slotListener = listener;
                if (slotListener != null) {
                    slotListener.onAdClosed(ad);
                }
                // Runs after forwarding, so the slot listener hears of the close before a new load
                // is requested.
                loadWithRetry();
            }

            @Override public void onAdClicked(BaseInterstitialAd ad) {

            }

            @Override public void onAdLoaded(BaseInterstitialAd ad) {
                AdSlotListener slotListener = listener;
                if (slotListener != null) {
                    slotListener.onAdLoaded(ad);
                }
                //开启定时加载缓存
                if (enabled) {
                    // Forwarding comes first, then the reload timer, which starts only while
                    // enabled is true.
                    restartReload();
                }
            }

            @Override public void onAdFailedLoad(BaseInterstitialAd ad, int errCode, String errMsg) {
                String message = "插屏广告加载失败,errcode = " + errCode + ", errMsg=" + errMsg;
                AdSlotListener slotListener = listener;
                if (slotListener != null) {
                    slotListener.onAdFailedLoad(ad);
                }
                if (enabled) {
                    // Retry is scheduled after the slot listener has been told of the failure.
                    restartRetry();
                }
            }
        };
    }

    public static void restartRetry() {
        startRetryTimer();
    }

    public static void restartReload() {
        startReloadTimer();
    }

    public static void cancelReload() {
        cancelReloadTimer();
    }

    public static void loadWithRetry() {
        if (splashAd != null) {
            // Returns while an ad is available, so closes and retries don't reload a filled cache.
            if (splashAd.isAvailable()) {
                return;
            }
            splashAd.loadAll();
            // One extra load after retryDelaySeconds if still nothing is available. This timer
            // isn't kept in a field, so cancelReloadTimer cannot stop it, and each call that
            // passes the check starts another.
            new AdTimer().start(retryDelaySeconds, 1, TimeUnit.SECONDS, false, new AdTimer.Callback() {
                @Override public void onTick(long tick) {

                }

                @Override public void onStart() {

                }

                @Override public void onFinish() {
                    if (!isLoaded()) {
                        splashAd.loadAll();
                    }
                }
            });
        }
    }

    public static void destroyAd() {
        // The null check makes this a no-op before splashAd is set.
        if (splashAd != null) {
            splashAd.destroyAll();
        }
    }

    public static boolean isLoaded() {
        return (splashAd != null) && splashAd.isAvailable();
    }

    public static void startRetryTimer() {
        // At most one retry is pending. The field is cleared after loadWithRetry in onFinish, so
        // later failures can schedule the next retry.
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
        // Replaces the field without cancelling an earlier timer, so only the latest one can be
        // cancelled.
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
        // Nulling the field after cancel lets the next successful load start a fresh reload timer.
        if (reloadTimer != null) {
            reloadTimer.cancel();
            reloadTimer = null;
        }
    }
}
