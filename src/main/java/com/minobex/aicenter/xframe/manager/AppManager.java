/*
 * Singleton list of live activities, fed by FrameActivity. getActivity returns the first one of a
 * class, and finishActivity and finishAllActivities call finish on matches. finish only requests
 * the close, and each activity leaves the list later, in its own onDestroy.
 */
package com.minobex.aicenter.xframe.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities (FrameActivity adds and removes itself), oldest first.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity getActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // Matches the exact class only, so a subclass of cls is not found.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public void finishActivity(Class<?> cls) {
        // Iterates a copy so that removals from the list during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void exitApp() {
        finishAllActivities();
    }
}
