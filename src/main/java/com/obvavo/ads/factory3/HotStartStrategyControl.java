/*
 * Counts started activities across the application to see when all of them have stopped, and
 * reports the hot_start_strategy control once on the next nextStrategy call. The constructor
 * registers the callbacks with the activity's application, and unAttach removes them. Counting
 * starts at registration, so starts that happened earlier are not counted.
 */
package com.obvavo.ads.factory3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obvavo.ads.manager.ObvavoAdConfSyncManager;

/**
 * nextStrategy is the hot_start_strategy control once every activity was stopped since the last call, else -1.
 */
public class HotStartStrategyControl implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    private int startedCount;
    private boolean movedToBack;

    public HotStartStrategyControl(Activity activity) {
        application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(this);
    }

    public int nextStrategy() {
        if (!movedToBack) {
            return -1;
        }
        movedToBack = false;
        // A missing or non-numeric control also gives -1, the same as no trip to the background.
        return (int) ObvavoAdConfSyncManager.Companion.getS_INSTANCE().readLong("hot_start_strategy", -1);
    }

    public void unAttach() {
        application.unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The flag stays set until nextStrategy reads it: with two started activities, both
        // stopping brings the count to 0 and sets it, and a later restart does not clear it.
        movedToBack |= --startedCount == 0;
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
