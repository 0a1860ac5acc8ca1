/*
 * Adds nothing to ObvavoAd; it only forwards the activity and parameters.
 */
package com.obvavo.ads;

import android.app.Activity;

import com.obvavo.core.tool.MapWrapper;

public class NativeAd extends ObvavoAd {

    public NativeAd(Activity activity, MapWrapper params) {
        super(activity, params);
    }
}
