package app.ads;

import app.ads2.BaseInterstitialAd;

/**
 * 管理类事件回调输出.
 */
public interface AdSlotListener {

	/**
	 * The events SplashCache forwards from its interstitial.
	 */
	void onAdShown(BaseInterstitialAd ad);

	void onAdFailedLoad(BaseInterstitialAd ad);

	void onAdClosed(BaseInterstitialAd ad);

	void onAdLoaded(BaseInterstitialAd ad);

	void onAdClicked(BaseInterstitialAd ad);
}
