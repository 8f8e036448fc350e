/*
 * Declares the callbacks a rewarded-ad slot reports: shown, loaded and clicked.
 */
package app.ads;

import app.ads2.BaseRewardedAd;

/**
 * 管理类事件回调输出.
 */
public interface AdSlotCallback {

	void onAdShown(BaseRewardedAd ad);

	void onAdLoaded(BaseRewardedAd ad);

	void onAdClicked(BaseRewardedAd ad);
}
