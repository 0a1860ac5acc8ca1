/*
 * Interstitial factory that forwards each ad failure and close to every registered listener; with
 * auto-load on, the base class also reloads on close.
 */
package com.obvavo.ads.factory2.inters;

import android.app.Activity;

import com.obvavo.ads.ObvavoAd;
import com.obvavo.ads.factory2.AdFactory;

public class IntersAdFactory extends AdFactory<IntersFactoryListener> {

    public void loadInters(Activity activity) {
        loadAd(activity);
    }

    @Override
    public void onAdFailed(ObvavoAd ad) {
        listeners.forEach(IntersFactoryListener::onIntersFailed);
    }

    @Override
    public void onAdClosed(ObvavoAd ad, boolean rewarded) {
        super.onAdClosed(ad, rewarded);
        listeners.forEach(IntersFactoryListener::onIntersClosed);
    }
}
