/*
 * Base block monitor whose start-up work runs at most once, with empty activity and fragment
 * lifecycle hooks that subclasses override selectively. Foreground state is read live from
 * ActivityLifeObserver rather than tracked here.
 */
package com.bytedance.apm.block.lifecycle;

import android.app.Activity;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import com.bytedance.apm.block.BlockListener;
import com.bytedance.apm.core.ActivityLifeObserver;

public abstract class ForegroundOnceMonitor extends BlockListener implements ActivityCallbacks {
    /**
     * Volatile so other threads see the flag, though only the synchronized start() writes it.
     */
    private volatile boolean started = false;

    /**
     * Synchronized check-and-set, so concurrent or repeated calls run onStart() once per instance.
     */
    public final synchronized void start() {
        if (!started) {
            started = true;
            onStart();
        }
    }

    public boolean isAppForeground() {
        return ActivityLifeObserver.getInstance().isForeground();
    }

    /**
     * Subclasses overriding this must call super, per the annotation.
     */
    @CallSuper
    public void onStart() {
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onFragmentChanged(Activity activity, Fragment fragment) {

    }
}
