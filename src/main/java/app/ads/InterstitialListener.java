/*
 * Interstitial ad events that InterstitialManager both receives from each ad and forwards outward;
 * load failures carry a code and a message.
 */
package app.ads;

import app.ads2.BaseInterstitialAd;

/**
 * 管理类事件回调输出.
 */
public interface InterstitialListener {

	void onAdShown(BaseInterstitialAd ad);

	void onAdFailedLoad(BaseInterstitialAd ad, int errCode,
			String errMsg);

	void onAdLoaded(BaseInterstitialAd ad);

	void onAdClicked(BaseInterstitialAd ad);

	void onAdClosed(BaseInterstitialAd ad);
}
