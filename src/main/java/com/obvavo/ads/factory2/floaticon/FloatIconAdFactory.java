/*
 * Keeps a float icon in the activity's top-right corner and replaces it on each refresh with a
 * randomly chosen FLOAT_ICON_AD config. It reschedules itself on the UI thread and stops once the
 * activity is destroyed.
 */
package com.obvavo.ads.factory2.floaticon;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.obvavo.ads.AdType;
import com.obvavo.ads.factory2.AdFactory;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.ThreadTool;

public class FloatIconAdFactory extends AdFactory<Object> {

    public void startTimedRefresh(Activity activity) {
        if (activity.isDestroyed()) {
            return;
        }
        ObvavoAdConfSyncManager manager = ObvavoAdConfSyncManager.Companion.getS_INSTANCE();
        // 64 dp in pixels, for example 128 at density 2.
        int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
        // With no float icon configs, random gives null, so the current icon is closed and none is
        // added.
        loadAndShow(activity, Enhance.random(manager.readAdConfByAdType(AdType.FLOAT_ICON_AD)),
                new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        // The delay comes from the float_icon_refresh_interval control and is 60000 when that is
        // unset or not a whole number.
        ThreadTool.executeOnUiThreadDelay(() -> startTimedRefresh(activity),
                manager.readLong("float_icon_refresh_interval", 60000L));
    }
}
