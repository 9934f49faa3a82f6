/*
 * Static registry holding at most one listener of each of four kinds: activity shown or hidden,
 * context ready, activity result, and foreground change. Each setter overwrites the single static
 * slot for its kind. Each getter returns whatever was last set, or null before any set. Nothing in
 * this class calls the listeners; other code reads them through the getters and invokes them.
 */
package com.ss.android.ex.toolkit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityHub {
    private static ActivityListener activityListener;
    private static ContextListener contextListener;
    private static ForegroundChangeListener foregroundListener;
    private static ActivityResultListener resultListener;

    public interface ActivityListener {
        void onActivityHidden(Activity activity);

        void onActivityShown(Activity activity);
    }

    public interface ActivityResultListener {
        boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    public interface ContextListener {
        void onContextReady(Context context);
    }

    public interface ForegroundChangeListener {
        void onForegroundChanged(boolean inForeground);
    }

    public interface IntEventListener {
        void onEvent(int event);
    }

    /**
     * Replaces any earlier listener rather than adding to it, so only the last one set is
     * reachable; passing null clears the slot.
     */
    public static void setContextListener(ContextListener listener) {
        contextListener = listener;
    }

    public static ContextListener getContextListener() {
        return contextListener;
    }

    public static void setActivityListener(ActivityListener listener) {
        activityListener = listener;
    }

    public static ActivityListener getActivityListener() {
        return activityListener;
    }

    public static void setResultListener(ActivityResultListener listener) {
        resultListener = listener;
    }

    public static ActivityResultListener getResultListener() {
        return resultListener;
    }

    public static void setForegroundListener(ForegroundChangeListener listener) {
        foregroundListener = listener;
    }

    public static ForegroundChangeListener getForegroundListener() {
        return foregroundListener;
    }
}
