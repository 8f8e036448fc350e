/*
 * Holds one shared static flag, loading, which starts false.
 */
package app.util.cache;

/**
 * The rewarded-video cache's state that RewardedAd clears when ads are blocked.
 */
public class RewardCache {
    public static boolean loading;
}
