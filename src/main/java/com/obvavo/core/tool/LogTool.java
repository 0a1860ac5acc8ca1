/*
 * Debug logging through android.util.Log, under the tag obvavo unless a tag is given.
 */
package com.obvavo.core.tool;

import android.util.Log;

public final class LogTool {

    private static final String TAG = "obvavo";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
