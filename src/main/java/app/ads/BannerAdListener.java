/*
 * Callbacks that BannerAdManager forwards to its owner, each carrying the BaseAd that raised it.
 */
package app.ads;

import app.ads2.BaseAd;

/**
 * 管理类事件回调输出.
 */
public interface BannerAdListener {

	/**
	 * Events that BannerAdManager relays from each ad; ad is the source.
	 */
	void onAdShown(BaseAd ad);

	void onAdFailedLoad(BaseAd ad, int errCode, String errMsg);

	void onAdLoaded(BaseAd ad);

	void onAdClicked(BaseAd ad);

	void onAdClosed(BaseAd ad);
}
