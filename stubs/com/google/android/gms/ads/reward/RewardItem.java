// Stand-in for Google Mobile Ads: the reward a watched video earns.
package com.google.android.gms.ads.reward;

/**
 * Lacks getType and getAmount of the real item.
 */
public interface RewardItem {
}
