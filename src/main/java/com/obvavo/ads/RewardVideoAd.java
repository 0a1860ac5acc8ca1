/*
 * Adds nothing to ObvavoAd; it only forwards the activity and parameters.
 */
package com.obvavo.ads;

import android.app.Activity;

import com.obvavo.core.tool.MapWrapper;

public class RewardVideoAd extends ObvavoAd {

    public RewardVideoAd(Activity activity, MapWrapper params) {
        super(activity, params);
    }
}
