/*
 * Stand-in for the in-house APM SDK (not served): activity/fragment lifecycle listener fed by
 * ActivityLifeObserver.
 */
package com.bytedance.services.apm.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public interface ActivityLifeListener {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onFragmentResumed(Activity activity, Fragment fragment);
}
