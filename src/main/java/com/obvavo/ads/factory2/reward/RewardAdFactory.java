/*
 * Reward video factory: showing falls back to loading when no ad is ready, and each close tells
 * listeners whether the network sent a reward.
 */
package com.obvavo.ads.factory2.reward;

import android.app.Activity;

import com.obvavo.ads.ObvavoAd;
import com.obvavo.ads.factory2.AdFactory;

public class RewardAdFactory extends AdFactory<RewardFactoryListener> {

    public void loadRewardVideoAd(Activity activity) {
        loadAd(activity);
    }

    public void showRewardVideoAd(Activity activity) {
        ObvavoAd ad = findReadyAd(activity);
        if (ad != null) {
            // Full-screen match-parent layout with flag 1.
            ad.showAd();
        } else {
            loadAd(activity);
        }
    }

    @Override
    public void onAdClosed(ObvavoAd ad, boolean rewarded) {
        super.onAdClosed(ad, rewarded);
        listeners.forEach(listener -> listener.rewardResult(rewarded));
    }
}
