/*
 * Stand-in for the in-house update SDK (not served): update strategy state; activityReference is
 * the activity an update prompt would be shown on.
 */
package com.ss.android.update;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class UpdateStrategyInfo {
    public WeakReference<Activity> activityReference;

    public UpdateStrategyInfo() {
    }
}
