/*
 * Logs the package name, then kills the app's own process immediately.
 */
package com.obvavo.core.tool;

import android.content.Context;
import android.os.Process;

public final class AppTool {

    public static void exitGameProcess(Context context) {
        LogTool.d("exitGameProcess", context.getPackageName());
        Process.killProcess(Process.myPid());
    }
}
