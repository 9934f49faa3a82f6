/*
 * One instance per process, created lazily by getInstance. Every method synchronizes on it, so
 * threads see one consistent list. Activities are named by class plus identity hash, which keeps
 * two live instances of one class apart.
 */
package com.ss.android.ex.base.legacy.common.ui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Records the activities AbsActivity reports: the names of the live ones in creation order and
 * the last one resumed, for crash and feedback reports.
 */
public class ActivityTracker {

    private static ActivityTracker instance;

    private final LinkedList<String> liveActivities = new LinkedList<>();
    private String lastResumed;

    private ActivityTracker() {
    }

    public static synchronized ActivityTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public synchronized void onActivityCreated(Activity activity) {
        liveActivities.add(nameOf(activity));
    }

    public synchronized void onActivityResumed(Activity activity) {
        lastResumed = nameOf(activity);
    }

    public synchronized void onActivityDestroyed(Activity activity) {
        // Removes only the newest equal entry; a destroy with no matching create changes nothing.
        liveActivities.removeLastOccurrence(nameOf(activity));
    }

    public synchronized List<String> getLiveActivities() {
        // A copy, so callers can iterate it while activities come and go.
        return new ArrayList<>(liveActivities);
    }

    public synchronized String getLastResumed() {
        return lastResumed;
    }

    private static String nameOf(Activity activity) {
        // Gives, for example, "MainActivity@1b6d3586" with the full package prefix.
        return activity.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(activity));
    }
}
