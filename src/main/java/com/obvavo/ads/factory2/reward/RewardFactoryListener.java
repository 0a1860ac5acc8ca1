/*
 * Receives, as isVariousRewards, whether the closed reward ad had received its reward callback.
 */
package com.obvavo.ads.factory2.reward;

public interface RewardFactoryListener {

    void rewardResult(boolean isVariousRewards);
}
