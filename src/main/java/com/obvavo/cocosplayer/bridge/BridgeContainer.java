/*
 * Returns the activity set by init, cast to the requested bridge interface; before init it returns
 * null.
 */
package com.obvavo.cocosplayer.bridge;

import android.app.Activity;

public final class BridgeContainer {

    private static Activity host;

    public static void init(Activity activity) {
        host = activity;
    }

    public static <T> T get(Class<T> bridge) {
        return bridge.cast(host);
    }
}
