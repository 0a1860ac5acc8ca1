/*
 * Ad operations the game can ask its host to perform, combining NativeAdBridge's calls with
 * banner, interstitial, reward, splash and config queries.
 */
package com.obvavo.cocosplayer.bridge;

import com.obvavo.cocosplayer.bridge.ad.NativeAdBridge;

public interface AdBridge extends NativeAdBridge {

    void showBannerAd(int refreshInterval);

    void closeBannerAd();

    boolean bannerAdIsShow();

    void loadInterstitialAd();

    void showInterstitialAd(int adTypeId);

    boolean interstitialIsReady(int adTypeId);

    boolean interstitialAdIsShow();

    void loadRewardVideoAd();

    void showRewardVideoAd();

    boolean rewardVideoIsReady();

    void showSplashAd();

    boolean checkSwitchOfSplashAdDisplay();

    int useRewardAdType();

    boolean allowShowAdWhenSettlement();

    String obtainGameControlConf(String key, String defaultValue);
}
