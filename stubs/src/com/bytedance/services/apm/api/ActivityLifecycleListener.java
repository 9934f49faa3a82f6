/*
 * Stand-in for the in-house APM SDK (not served): activity lifecycle listener with a
 * fragment-changed event, implemented by block monitors.
 */
package com.bytedance.services.apm.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public interface ActivityLifecycleListener {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onFragmentChanged(Activity activity, Fragment fragment);
}
