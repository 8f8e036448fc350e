/*
 * Native ad events that NativeAdManager receives from each ad and forwards outward.
 */
package app.ads;

import app.ads2.BaseNativeAd;

/**
 * 管理类事件回调输出.
 */
public interface NativeAdListener {

	void onAdFailedLoad(BaseNativeAd ad, int errCode);

	void onAdLoaded(BaseNativeAd ad);

	void onAdClicked(BaseNativeAd ad);

	void onAdShown(BaseNativeAd ad);
}
