/*
 * Keeps a weighted set of ads across all activities and drives them per activity: ads are added
 * with a weight, loaded, picked at random among the ready ones in proportion to weight, shown,
 * closed and dropped. Each ObvavoAd calls the on-methods back, and subclasses override them to
 * notify their listeners. The pending auto-show stored by firstLoadAutoShow is spent on the first
 * ad that loads, whatever its activity.
 */
package com.obvavo.ads.factory2;

import android.app.Activity;
import android.view.ViewGroup;

import com.obvavo.ads.AdType;
import com.obvavo.ads.ObvavoAd;
import com.obvavo.ads.core.conf.AdChannelGameDTO;
import com.obvavo.core.tool.MapWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

public class AdFactory<L> {

    private static final Random RANDOM = new Random();

    /**
     * Insertion order fixes the order in which findReadyAd walks the weights; adding the same ad
     * again replaces its weight.
     */
    private final Map<ObvavoAd, Integer> weights = new LinkedHashMap<>();
    protected final List<L> listeners = new ArrayList<>();
    private boolean autoLoadAfterClose;
    private ViewGroup.LayoutParams autoShowParams;
    private int autoShowFlag;

    public void registerPublicListener(Activity activity, L listener) {
        listeners.add(listener);
    }

    public void unRegisterPublicListener(Activity activity, L listener) {
        listeners.remove(listener);
    }

    public void controlAutoLoadAfterClose(Activity activity, boolean autoLoad) {
        autoLoadAfterClose = autoLoad;
    }

    public void add(Activity activity, ObvavoAd ad, int weight) {
        ad.setFactory(this);
        weights.put(ad, weight);
    }

    protected List<ObvavoAd> adsOf(Activity activity) {
        // Matches activities by identity; the order follows insertion.
        return weights.keySet().stream().filter(ad -> ad.getActivity() == activity).collect(Collectors.toList());
    }

    public void loadAd(Activity activity) {
        adsOf(activity).forEach(ObvavoAd::loadAd);
    }

    public boolean checkAdReady(Activity activity) {
        return findReadyAd(activity) != null;
    }

    public boolean checkAdReady(Activity activity, AdType adType) {
        return findReadyAd(activity, adType) != null;
    }

    public ObvavoAd findReadyAd(Activity activity) {
        return findReadyAd(activity, null);
    }

    /** A ready ad of the type (any for null), picked in proportion to the weights. */
    public ObvavoAd findReadyAd(Activity activity, AdType adType) {
        List<ObvavoAd> ready = adsOf(activity);
        // Keeps the ads that are ready and, when adType is given, of that type.
        ready.removeIf(ad -> !ad.isReady() || adType != null && adType != ad.getAdType());
        // With ready ads weighted 3 and 1 the sum is 4: a pick of 0 to 2 returns the first and 3
        // returns the second. Math.max keeps nextInt's bound positive when nothing is ready or all
        // weights are zero.
        int pick = RANDOM.nextInt(Math.max(1, ready.stream().mapToInt(weights::get).sum()));
        for (ObvavoAd ad : ready) {
            pick -= weights.get(ad);
            if (pick < 0) {
                return ad;
            }
        }
        // Reached when the weights sum to zero, for example all zero: the first ready ad, or null
        // when none is ready.
        return ready.isEmpty() ? null : ready.get(0);
    }

    public boolean isShow(Activity activity) {
        return adsOf(activity).stream().anyMatch(ObvavoAd::isShow);
    }

    public void showAd(Activity activity, ViewGroup.LayoutParams layoutParams, int flag) {
        ObvavoAd ad = findReadyAd(activity);
        if (ad != null) {
            ad.showAd(layoutParams, flag);
        }
    }

    /**
     * Stores the layout and flag so that onAdLoaded shows the first ad that loads, then starts
     * loading.
     */
    public void firstLoadAutoShow(Activity activity, ViewGroup.LayoutParams layoutParams, int flag) {
        autoShowParams = layoutParams;
        autoShowFlag = flag;
        loadAd(activity);
    }

    public void loadAndShow(Activity activity, AdChannelGameDTO conf, ViewGroup.LayoutParams layoutParams) {
        // Closes and drops this activity's ads first, so only the new conf's ad remains for it.
        destroyAllAd(activity);
        if (conf != null) {
            // Unknown type strings map to FAILED_AD rather than null, so getAdType stays non-null
            // for logging and showing.
            add(activity, new ObvavoAd(activity, MapWrapper.create().put("ad_placement_id", conf.getId())
                    .put("adType", AdType.positionByType(conf.getAdType(), AdType.FAILED_AD))), conf.getWeight());
            firstLoadAutoShow(activity, layoutParams, 1);
        }
    }

    public void closeAd(Activity activity) {
        adsOf(activity).forEach(ObvavoAd::closeAd);
    }

    public void destroyAllAd(Activity activity) {
        // Closing first lets shown views be closed while the ads are still in the map.
        closeAd(activity);
        weights.keySet().removeIf(ad -> ad.getActivity() == activity);
    }

    public void onAdLoaded(ObvavoAd ad) {
        // One-shot: cleared after the first load, so later loads are not shown automatically.
        if (autoShowParams != null) {
            ad.showAd(autoShowParams, autoShowFlag);
            autoShowParams = null;
        }
    }

    public void onAdFailed(ObvavoAd ad) {
    }

    public void onAdShown(ObvavoAd ad) {
    }

    public void onAdClosed(ObvavoAd ad, boolean rewarded) {
        // Reloads the same ad; its guard passes because onClosed has already cleared the view.
        if (autoLoadAfterClose) {
            ad.loadAd();
        }
    }
}
