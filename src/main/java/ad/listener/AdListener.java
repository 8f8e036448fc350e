/*
 * Callbacks one ad request delivers to its caller: reward data, jump, shown, clicked, failed,
 * closed and loaded.
 */
package ad.listener;

/**
 * Events of one ad of com.quatevik.AdAdapterFactory, given to the caller that asked for it.
 */
public interface AdListener {
    void onAdReward(Object data);

    void onAdJump();

    void onAdShowed();

    void onAdClicked();

    void onAdFailded();

    void onAdClose();

    void onAdLoaded();
}
