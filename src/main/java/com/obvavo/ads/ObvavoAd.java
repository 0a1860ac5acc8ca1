/*
 * Wraps one ad placement: it loads and shows through AdNetwork, receives AdNetwork's callbacks as
 * their listener, and reports them to the AdFactory set beforehand. Parameters come from a
 * MapWrapper with the keys adType and ad_placement_id and the optional ad_time_out_key. A load is
 * refused while one is pending, an ad is ready or a view is shown. showAd uses up the ready state,
 * and onClosed clears the view so a new load can start. The factory must be set before any
 * callback arrives, because every callback except click and reward calls it.
 */
package com.obvavo.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvavo.ads.factory2.AdFactory;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ThreadTool;
import com.xiaomi.ad.AdNetwork;

public class ObvavoAd implements AdNetwork.Listener {

    private final Activity activity;
    private final MapWrapper params;
    private AdFactory<?> factory;
    private boolean loading;
    private boolean ready;
    private boolean rewarded;
    /**
     * Caller-given tag of the last show, 0 until the first show; NativeAdFactory closes ads whose
     * flag is not 1.
     */
    private int flag;
    private View adView;

    public ObvavoAd(Activity activity, MapWrapper params) {
        this.activity = activity;
        this.params = params;
    }

    public void setFactory(AdFactory<?> factory) {
        this.factory = factory;
    }

    public Activity getActivity() {
        return activity;
    }

    public AdType getAdType() {
        return params.get("adType");
    }

    public int getFlag() {
        return flag;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isShow() {
        // True from a successful show until onClosed clears the view.
        return adView != null;
    }

    public void loadAd() {
        if (loading || ready || adView != null) {
            return;
        }
        loading = true;
        AdNetwork.load(params.get("ad_placement_id"), this);
        Integer timeout = params.get("ad_time_out_key");
        if (timeout != null) {
            // The loading check makes the timer a no-op when onLoaded or onFailed has already run.
            ThreadTool.executeOnUiThreadDelay(() -> {
                if (loading) {
                    onFailed("timeout");
                }
            }, timeout);
        }
    }

    public void showAd() {
        showAd(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), 1);
    }

    public void showAd(ViewGroup.LayoutParams layoutParams, int flag) {
        // Without a finished load nothing happens; ready is cleared first, so a second showAd
        // cannot show the same load twice.
        if (ready) {
            ready = false;
            this.flag = flag;
            // The reward argument passed to the network is true only for REWARD_VIDEO_AD.
            adView = AdNetwork.show(activity, getAdType().getType(), layoutParams, getAdType() == AdType.REWARD_VIDEO_AD, this);
        }
    }

    public void closeAd() {
        if (adView != null) {
            AdNetwork.close(adView);
        }
    }

    private void log(String event) {
        LogTool.d("ObvavoAd", getAdType().getType() + " " + params.get("ad_placement_id") + " " + event);
    }

    @Override
    public void onLoaded() {
        loading = false;
        ready = true;
        log("loaded");
        factory.onAdLoaded(this);
    }

    @Override
    public void onFailed(String error) {
        loading = false;
        log("failed: " + error);
        factory.onAdFailed(this);
    }

    @Override
    public void onShown() {
        log("shown");
        factory.onAdShown(this);
    }

    @Override
    public void onClicked() {
        log("clicked");
    }

    @Override
    public void onReward() {
        log("reward");
        // Held until onClosed, which passes it to the factory.
        rewarded = true;
    }

    @Override
    public void onClosed() {
        // Cleared before the factory is told, so an auto-reload from onAdClosed passes loadAd's
        // guard.
        adView = null;
        log("closed");
        factory.onAdClosed(this, rewarded);
        // Reset after the report, so the next show starts unrewarded.
        rewarded = false;
    }
}
