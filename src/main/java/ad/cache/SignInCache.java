/*
 * Keeps a sign-in interstitial in the static field signInAd and runs the package's cache cycle on
 * it. loadWithRetry loads and schedules one follow-up attempt, while a failed load starts a single
 * retry timer. A loaded ad starts a reload timer that destroys and reloads after reloadMinutes,
 * and a shown ad cancels that timer. loadWithRetry and isLoaded do nothing useful while signInAd
 * is null. All state is static, so there is one cycle per process.
 */
package ad.cache;

import app.ads.InterstitialListener;
import app.ads.InterstitialManager;
import app.ads2.BaseInterstitialAd;
import app.ads.timer.AdTimer;

import java.util.concurrent.TimeUnit;

public class SignInCache {

    public static boolean enabled = false;//是否开启自动加载开关
    public static boolean loading;
    public static String tag = "[Freecell 签到缓存]";
    public static InterstitialManager signInAd;
    public static AdTimer retryTimer;

    public static long reloadMinutes = 30;        //刷新间隔时间
    public static long retryDelaySeconds = 30;    //请求失败重试间隔时间

    public static AdTimer reloadTimer;

    static {
        new InterstitialListener() {
            @Override public void onAdShown(BaseInterstitialAd ad) {
                //停止定时加载缓存
                if (enabled) {
                    stopReload();
                }
            }

            @Override public void onAdFailedLoad(BaseInterstitialAd ad, int errCode, String errMsg) {
                String message = "签到广告加载失败,errcode = " + errCode + ", errMsg=" + errMsg;
                if (enabled) {
                    restartRetry();
                }
            }

            @Override public void onAdClosed(BaseInterstitialAd ad) {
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
        };
    }

    /**
     * Wrapper over cancelReloadTimer, which does nothing when no reload is pending.
     */
    public static void stopReload() {
        cancelReloadTimer();
    }

    public static void restartRetry() {
        startRetryTimer();
    }

    public static void restartReload() {
        startReloadTimer();
    }

    public static void loadWithRetry() {
        if (signInAd != null) {
            // Returns while an ad is available, so repeated calls don't reload a filled cache.
            if (signInAd.isAvailable()) {
                return;
            }
            signInAd.loadAll();
            // One follow-up load after retryDelaySeconds if nothing is available by then. No field
            // holds this timer, so nothing cancels it, and each call past the check starts
            // another.
            new AdTimer().start(retryDelaySeconds, 1, TimeUnit.SECONDS, false, new AdTimer.Callback() {
                @Override public void onTick(long tick) {

                }

                @Override public void onStart() {

                }

                @Override public void onFinish() {
                    if (!isLoaded()) {
                        signInAd.loadAll();
                    }
                }
            });
        }
    }

    public static void destroyAd() {
        // Needs signInAd to be non-null; with a null field this throws NullPointerException. The
        // reload timer calls it only after a load has succeeded.
        signInAd.destroyAll();
    }

    public static boolean isLoaded() {
        return (signInAd != null) && signInAd.isAvailable();
    }

    public static void startRetryTimer() {
        // Only one retry may be pending. The field is cleared after loadWithRetry in onFinish, so
        // the next failure after that can schedule a new retry.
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
        // Overwrites any earlier timer without cancelling it; cancelReloadTimer can stop only the
        // latest one.
        reloadTimer = new AdTimer();
        reloadTimer.start(reloadMinutes, 1, TimeUnit.MINUTES, false, new AdTimer.Callback() {
            @Override public void onTick(long tick) {

            }

            @Override public void onStart() {

            }

            @Override public void onFinish() {
                // destroyAd runs first: loadWithRetry returns early while the ad is available.
                destroyAd();
                loadWithRetry();
                reloadTimer = null;
            }
        });
    }

    public static void cancelReloadTimer() {
        // Nulling the field after cancel lets the next successful load start a fresh timer.
        if (reloadTimer != null) {
            reloadTimer.cancel();
            reloadTimer = null;
        }
    }
}
