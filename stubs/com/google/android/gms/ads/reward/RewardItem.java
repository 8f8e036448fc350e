package com.google.android.gms.ads.reward;

/** Stand-in for Google Mobile Ads' (old API) RewardItem: the reward of a watched video. */
public class RewardItem {
}
