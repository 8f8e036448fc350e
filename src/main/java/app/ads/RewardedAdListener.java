/*
 * Callbacks that RewardedAdManager forwards to its owner, each carrying the BaseRewardedAd that
 * raised it.
 */
package app.ads;

import app.ads2.BaseRewardedAd;

/**
 * 管理类事件回调输出.
 */
public interface RewardedAdListener {

	/**
	 * Events that RewardedAdManager relays from its rewarded ads; errMsg passes through.
	 */
	void onAdShown(BaseRewardedAd ad);

	void onAdFailedLoad(BaseRewardedAd ad, int errCode, String errMsg);

	void onAdLoaded(BaseRewardedAd ad);

	void onAdClicked(BaseRewardedAd ad);

	void onAdClosed(BaseRewardedAd ad);
}
