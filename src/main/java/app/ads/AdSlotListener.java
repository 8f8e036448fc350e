package app.ads;

import app.ads2.BaseInterstitialAd;

/**
 * 管理类事件回调输出.
 */
public interface AdSlotListener {

	/**
	 * A narrower event set, with no load-failure or close callbacks.
	 */
	void onAdShown(BaseInterstitialAd ad);

	void onAdLoaded(BaseInterstitialAd ad);

	void onAdClicked(BaseInterstitialAd ad);
}
