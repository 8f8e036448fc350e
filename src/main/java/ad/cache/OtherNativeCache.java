/*
 * Keeps an ad group in static state, held by a SplashAdManager and wired to a NativeAdListener so
 * that load results drive two timers. A failed load schedules one retry, a loaded ad starts a
 * reload timer that destroys and reloads after reloadMinutes, and a shown ad cancels that timer.
 * initNativeOther builds the manager without loading. showNativeAd displays into a container and
 * falls back to loadWithRetry when no ad can be shown. The listener starts or stops timers only
 * while the static enabled flag is set. Unlike the interstitial caches here, the listener has no
 * close callback, so nothing reloads on close.
 */
package ad.cache;

import android.app.Activity;
import android.view.ViewGroup;

import app.util.SafeCipher;
import app.util.config.AdConfig;
import app.ads.NativeAdListener;
import app.ads.SplashAdManager;
import app.ads2.BaseNativeAd;
import app.ads.timer.AdTimer;

import java.util.concurrent.TimeUnit;

public class OtherNativeCache {

    public static boolean enabled = false;//是否开启自动加载开关
    public static boolean loading;
    public static String tag = "[Freecell 其他原生缓存]";
    public static SplashAdManager nativeGroupAd;
    public static AdTimer retryTimer;

    public static long reloadMinutes = 30;        //刷新间隔时间
    public static long retryDelaySeconds = 30;    //请求失败重试间隔时间

    public static AdTimer reloadTimer;

    /**
     * Passed to SplashAdManager in initNativeOther, so these callbacks are how load results reach
     * the timers.
     */
    public static NativeAdListener listener = new NativeAdListener() {
        @Override public void onAdClicked(BaseNativeAd baseAd) {

        }

        // Failures only schedule a retry, and startRetryTimer ignores them while one is already
        // pending.
        @Override public void onAdFailedLoad(BaseNativeAd baseAd, int errCode) {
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
        if (nativeGroupAd != null) {
            // The early return keeps a filled cache from being reloaded on every show attempt.
            if (nativeGroupAd.isAvailable()) {
                return;
            }
            nativeGroupAd.loadAll();
            // Single follow-up load after retryDelaySeconds, made only if nothing is available by
            // then. No field keeps this timer, so cancelReloadTimer cannot stop it, and each call
            // past the check creates another.
            new AdTimer().start(retryDelaySeconds, 1, TimeUnit.SECONDS, false, new AdTimer.Callback() {
                @Override public void onTick(long tick) {

                }

                @Override public void onStart() {

                }

                @Override public void onFinish() {
                    if (!isLoaded()) {
                        nativeGroupAd.loadAll();
                    }
                }
            });
        }
    }

    public static void destroyAd() {
        // The null check makes this a no-op before initNativeOther has run.
        if (nativeGroupAd != null) {
            nativeGroupAd.destroyAll();
        }
    }

    public static boolean isLoaded() {
        return (nativeGroupAd != null) && nativeGroupAd.isAvailable();
    }

    public static void startRetryTimer() {
        // At most one retry timer at a time. A failure reported while the field is still set,
        // including one during loadWithRetry below, adds no second timer.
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
        // Assigning a new timer doesn't cancel an earlier one, so only the latest stays reachable
        // for cancelReloadTimer.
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

    public static void initNativeOther(Activity activity) {
        String newNativeOtherAdGroup = SafeCipher.decrypt("superclear_native_other");
        AdConfig config = new AdConfig("superclear_native_other", newNativeOtherAdGroup);
        // Only builds the manager; the first load comes from showNativeAd or another loadWithRetry
        // caller.
        nativeGroupAd = new SplashAdManager(activity, config, listener);
    }

    public static void showNativeAd(String placement, ViewGroup container) {
        // show runs first, and it is a no-op while the manager is null. tryShow is then attempted
        // only when an ad is available. A false result, no ad or no manager all end in
        // loadWithRetry, which itself does nothing while nativeGroupAd is null.
        showNative(container);

        if (nativeGroupAd != null) {
            if (nativeGroupAd.isAvailable()) {
                boolean success = nativeGroupAd.tryShow(container);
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

    public static void showNative(ViewGroup container) {
        if (nativeGroupAd != null) {
            nativeGroupAd.show(container);
        }
    }


}
