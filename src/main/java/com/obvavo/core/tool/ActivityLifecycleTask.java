/*
 * Tracks which activities are resumed and defers work until a given activity resumes.
 * runWhenTheActivityIsVisible runs the work at once for a resumed activity and otherwise queues
 * it, and onActivityResumed drains that activity's queue in order. It sees only activities after
 * AndroidApplication registers it.
 */
package com.obvavo.core.tool;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ActivityLifecycleTask implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifecycleTask INSTANCE = new ActivityLifecycleTask();

    private final Set<Activity> resumed = new HashSet<>();
    private final Map<Activity, List<Runnable>> waiting = new WeakHashMap<>();

    public static ActivityLifecycleTask getInstance() {
        return INSTANCE;
    }

    public void runWhenTheActivityIsVisible(Activity activity, Runnable runnable) {
        if (resumed.contains(activity)) {
            runnable.run();
        } else {
            waiting.computeIfAbsent(activity, a -> new ArrayList<>()).add(runnable);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed.add(activity);
        // remove gives null when nothing is waiting, which forEach skips, and each queued task
        // runs once.
        Enhance.forEach(waiting.remove(activity), Runnable::run);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A paused activity queues new work until its next resume.
        resumed.remove(activity);
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
