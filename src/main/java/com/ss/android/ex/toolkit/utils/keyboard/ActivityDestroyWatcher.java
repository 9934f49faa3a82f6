package com.ss.android.ex.toolkit.utils.keyboard;

import android.app.Activity;

import com.ss.android.ex.toolkit.activity.ActivityLifecycleCallbacksAdapter;

/**
 * Lifecycle callbacks that wait for one activity to be destroyed: then they unregister themselves
 * and call onTargetDestroyed.
 */
public abstract class ActivityDestroyWatcher extends ActivityLifecycleCallbacksAdapter {
    private final Activity target;

    public ActivityDestroyWatcher(Activity target) {
        this.target = target;
    }

    public abstract void onTargetDestroyed();

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if (activity == target) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            onTargetDestroyed();
        }
    }
}
