package com.project.gugu.music.service;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so the player service can close them all when it stops.
 */
public class ActivityContainer {
    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static ActivityContainer instance;
    /**
     * Holds each activity until removeActivity or finishAllActivity drops it.
     */
    private final List<Activity> activityList = new ArrayList<>();

    private ActivityContainer() {
    }

    public static synchronized ActivityContainer getInstance() {
        if (instance == null) {
            instance = new ActivityContainer();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public void finishAllActivity() {
        // Copied first, because each finished activity removes itself in onDestroy.
        for (Activity activity : new ArrayList<>(activityList)) {
            // Activities already finishing are skipped, so finish is not called twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied even for skipped activities.
        activityList.clear();
    }
}
