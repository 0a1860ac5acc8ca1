/*
 * Application subclass that publishes itself through a static getter and registers the shared
 * ActivityLifecycleTask; getApplication returns null until onCreate runs.
 */
package com.obvavo.core;

import android.app.Application;

import com.obvavo.core.tool.ActivityLifecycleTask;

public class AndroidApplication extends Application {

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        registerActivityLifecycleCallbacks(ActivityLifecycleTask.getInstance());
    }
}
