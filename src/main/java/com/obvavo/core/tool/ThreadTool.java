/*
 * Runs delayed work on the Android main thread and cancels it again through one shared handler.
 */
package com.obvavo.core.tool;

import android.os.Handler;
import android.os.Looper;

public final class ThreadTool {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static void executeOnUiThreadDelay(Runnable runnable, long delayMillis) {
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * Cancellation matches by reference, so pass the same Runnable object that was posted.
     */
    public static void removeCallbacks(Runnable runnable) {
        UI_HANDLER.removeCallbacks(runnable);
    }
}
