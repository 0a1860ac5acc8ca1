/*
 * Native ad factory that records the time of each show in the config manager's companion and tells
 * listeners when an ad closes.
 */
package com.obvavo.ads.factory2.nativead;

import android.app.Activity;

import com.obvavo.ads.ObvavoAd;
import com.obvavo.ads.factory2.AdFactory;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;

public class NativeAdFactory extends AdFactory<NativeAdFactoryListener> {

    /** Closes the ads shown with a flag other than 1. */
    public void closeNativeAdMisTouch(Activity activity) {
        for (ObvavoAd ad : adsOf(activity)) {
            // Flag 1 comes from the one-argument showAd and from loadAndShow's auto-show; an ad
            // never shown keeps 0, and its closeAd does nothing without a view.
            if (ad.getFlag() != 1) {
                ad.closeAd();
            }
        }
    }

    @Override
    public void onAdShown(ObvavoAd ad) {
        ObvavoAdConfSyncManager.Companion.setLastCallShowNativeAdTime(System.currentTimeMillis());
    }

    @Override
    public void onAdClosed(ObvavoAd ad, boolean rewarded) {
        super.onAdClosed(ad, rewarded);
        listeners.forEach(NativeAdFactoryListener::onNativeClosed);
    }
}
