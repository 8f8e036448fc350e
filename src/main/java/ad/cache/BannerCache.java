/*
 * Keeps one banner ad loaded and cycles it, with callbacks from the BannerAdManager driving two
 * timers: a retry timer after a failed load and a reload timer after a successful one. initBanner
 * must run first, because the load and show paths skip the manager while bannerAd is null. Once an
 * ad loads, the reload timer waits reloadMinutes and then destroys and reloads the banner; showing
 * the ad cancels that wait. The timers start or stop only while the static enabled flag is set,
 * and every instance shares that flag.
 */
package ad.cache;

import android.app.Activity;
import android.view.ViewGroup;

import app.util.SafeCipher;
import app.util.config.AdConfig;
import app.ads.BannerAdListener;
import app.ads.BannerAdManager;
import app.ads2.BaseAd;
import app.ads.timer.AdTimer;

import java.util.concurrent.TimeUnit;

public class BannerCache {

    public static boolean enabled = false;//是否开启自动加载开关
    public static boolean loading;
    public String bannerTag = "[Freecell banner缓存]";
    public BannerAdManager bannerAd = null;
    public AdTimer retryTimer;

    public long reloadMinutes = 30;        //banner刷新间隔时间
    public long retryDelaySeconds = 30;    //banner请求失败重试间隔时间

    public AdTimer reloadTimer;

    //banner缓存管理

    public boolean isBannerLoaded() {
        // False until initBanner has created the manager, so a timer that fires earlier treats the
        // banner as missing.
        return (bannerAd != null) && bannerAd.isAvailable();
    }

    public BannerAdListener adListener = new BannerAdListener() {
        @Override public void onAdClosed(BaseAd baseAd) {
            // A close reloads the banner whether or not enabled is set.
            reloadBanner();
        }

        // A failed load only schedules a retry, and startRetryTimer ignores the call while an
        // earlier retry is still pending.
        @Override public void onAdFailedLoad(BaseAd baseAd, int errCode, String errMsg) {
            if (enabled) {
                startRetryTimer();
            }
        }

        @Override public void onAdShown(BaseAd baseAd) {
            //停止定时加载缓存
            if (enabled) {
                cancelReloadTimer();
            }
        }

        @Override public void onAdLoaded(BaseAd baseAd) {
            //开启定时加载缓存
            if (enabled) {
                startReloadTimer();
            }
        }

        @Override public void onAdClicked(BaseAd baseAd) {

        }
    };

    public final void startRetryTimer() {
        // At most one retry is pending, so further failures before it finishes add no timers.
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
                if (!isBannerLoaded()) {
                    reloadBanner();
                }
                // Cleared after the reload call, so a failure reported during that call still
                // finds the field set and starts no second retry.
                retryTimer = null;
            }
        });
    }

    public final void startReloadTimer() {
        // Replaces the field without cancelling an earlier timer, so cancelReloadTimer can stop
        // only the latest one.
        reloadTimer = new AdTimer();
        reloadTimer.start(reloadMinutes, 1, TimeUnit.MINUTES, false, new AdTimer.Callback() {
            @Override public void onTick(long tick) {

            }

            @Override public void onStart() {

            }

            @Override public void onFinish() {
                // Destroy comes first because reloadBanner returns at once while an ad is
                // available, which would leave the old banner in place.
                destroyBanner();
                reloadBanner();
                reloadTimer = null;
            }
        });
    }

    public final void cancelReloadTimer() {
        if (reloadTimer != null) {
            reloadTimer.cancel();
            reloadTimer = null;
        }
    }

    public void initBanner(Activity activity) {
        String newBannerAdSetting = SafeCipher.decrypt("superclear_banner_default");
        AdConfig config = new AdConfig("superclear_banner_default", newBannerAdSetting);
        bannerAd = new BannerAdManager(activity, config, adListener);
        // Starts the first load as soon as the manager exists.
        reloadBanner();
    }

    public void destroyBanner() {
        if (bannerAd != null) {
            bannerAd.destroyAll();
        }
    }

    public void showBanner(ViewGroup container) {
        if (bannerAd != null) {
            bannerAd.show(container);
        }
    }

    public void showBannerAd(String placement, ViewGroup container) {
        // show runs before the availability check. tryShow is then tried when an ad is available,
        // and a false result, no ad or no manager all fall back to reloadBanner.
        showBanner(container);

        if (bannerAd != null) {
            if (bannerAd.isAvailable()) {
                boolean success = bannerAd.tryShow(container);
                if (!success) {
                    reloadBanner();
                }
            } else {
                reloadBanner();
            }
        } else {
            reloadBanner();
        }
    }

    public void reloadBanner() {
        if (bannerAd != null) {
            if (bannerAd.isAvailable()) {
                return;
            }
            bannerAd.loadAll();
            // Second attempt after retryDelaySeconds (30 by default, per the field comment). Each
            // call that passes the availability check starts its own timer, which no field holds
            // and nothing cancels, and it calls loadAll again only if nothing is available yet.
            new AdTimer().start(retryDelaySeconds, 1, TimeUnit.SECONDS, false, new AdTimer.Callback() {
                @Override public void onTick(long tick) {

                }

                @Override public void onStart() {

                }

                @Override public void onFinish() {
                    if (!isBannerLoaded()) {
                        bannerAd.loadAll();
                    }
                }
            });
        }
    }
}
