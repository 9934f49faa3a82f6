package com.ss.android.ex.base.legacy.newmedia.exit;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds in-app notifications until an activity is on screen: NotificationSettings attaches the
 * resumed activity and asks for the pending ones to be dispatched.
 */
public class NotificationHelper {

    private static NotificationHelper instance;
    private static WeakReference<Activity> activityRef;

    private final Context context;
    private final List<Runnable> pending = new ArrayList<>();

    private NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public static void attachActivity(Activity activity) {
        activityRef = activity != null ? new WeakReference<>(activity) : null;
    }

    /**
     * Runs the queued notifications on the attached activity's UI thread; they stay queued while no
     * activity is attached.
     */
    public void dispatchPending() {
        final Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null) {
            return;
        }
        final List<Runnable> toRun;
        synchronized (pending) {
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable runnable : toRun) {
            activity.runOnUiThread(runnable);
        }
    }
}
