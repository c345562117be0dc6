package com.belsaren.activity.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of open activities. Each activity pushes itself in onCreate and pops itself in
 * onDestroy.
 */
public class ScreenManager {

    private static ScreenManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    private ScreenManager() {
    }

    public static synchronized ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity from the stack. An activity that is no longer there is ignored.
     */
    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every activity in the stack except those of the given class.
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }
}
