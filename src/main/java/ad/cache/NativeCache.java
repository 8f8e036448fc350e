/*
 * Keeps one native ad in static state and runs the package's retry and reload cycle on it. A
 * failed load starts a single pending retry timer, and a successful load starts a reload timer
 * that destroys and reloads the ad after reloadMinutes. A shown ad cancels that reload timer.
 * loadWithRetry, destroyAd and isLoaded check nativeAd for null first, so nothing loads until that
 * field is set. All fields are static, so one cycle is shared by the whole process.
 */
package ad.cache;

import app.ads.NativeAdListener;
import app.ads.NativeAdManager;
import app.ads2.BaseNativeAd;
import app.ads.timer.AdTimer;

import java.util.concurrent.TimeUnit;

public class NativeCache {

    public static boolean enabled = false;//是否开启自动加载开关
    public static boolean loading;
    public static String tag = "[Freecell 原生缓存]";
    public static NativeAdManager nativeAd;
    public static AdTimer retryTimer;

    public static long reloadMinutes = 30;        //刷新间隔时间
    public static long retryDelaySeconds = 30;    //请求失败重试间隔时间

    public static AdTimer reloadTimer;


    static {
        new NativeAdListener() {
            @Override public void onAdClicked(BaseNativeAd baseAd) {

            }

            @Override public void onAdFailedLoad(BaseNativeAd baseAd, int errCode) {
                String message = "原生广告加载失败,errcode = " + errCode;
                if (enabled) {
                    restartRetry();
                }
            }

            @Override public void onAdShown(BaseNativeAd baseAd) {
                //停止定时加载缓存
                if (enabled) {
                    cancelReload();
                }
            }

            @Override public void onAdLoaded(BaseNativeAd baseAd) {
                //开启定时加载缓存
                if (enabled) {
                    restartReload();
                }
            }
        };
    }

    /**
     * Thin wrapper; the real guard against stacked retries is in startRetryTimer.
     */
    public static void restartRetry() {
        startRetryTimer();
    }

    public static void cancelReload() {
        cancelReloadTimer();
    }

    public static void restartReload() {
        startReloadTimer();
    }

    public static void loadWithRetry() {
        if (nativeAd != null) {
            // Returning while an ad is available lets callers invoke this freely without reloading
            // a filled cache.
            if (nativeAd.isAvailable()) {
                return;
            }
            nativeAd.loadAll();
            // One follow-up attempt after retryDelaySeconds. This timer isn't kept in a field, so
            // cancelReloadTimer cannot stop it, and each call that passes the check adds another
            // one.
            new AdTimer().start(retryDelaySeconds, 1, TimeUnit.SECONDS, false, new AdTimer.Callback() {
                @Override public void onTick(long tick) {

                }

                @Override public void onStart() {

                }

                @Override public void onFinish() {
                    if (!isLoaded()) {
                        nativeAd.loadAll();
                    }
                }
            });
        }
    }

    public static void destroyAd() {
        // The null check makes this a no-op before nativeAd is set.
        if (nativeAd != null) {
            nativeAd.destroyAll();
        }
    }

    public static boolean isLoaded() {
        // False while nativeAd is null.
        return (nativeAd != null) && nativeAd.isAvailable();
    }

    public static void startRetryTimer() {
        // Only one retry timer may be pending. The field is cleared in onFinish after
        // loadWithRetry, so a failure reported after that point can schedule the next retry.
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
        // Overwrites any earlier timer without cancelling it, so only the latest one stays
        // reachable for cancelReloadTimer.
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
        // With no pending timer this does nothing, so calling it on every shown ad is harmless.
        if (reloadTimer != null) {
            reloadTimer.cancel();
            reloadTimer = null;
        }
    }
}
