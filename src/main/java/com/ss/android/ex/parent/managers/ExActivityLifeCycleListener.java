/*
 * Process-wide singleton for activity lifecycle callbacks that passes creation to AppLog and
 * resume and pause to MobClickCombiner for usage statistics; the other callbacks do nothing.
 */
package com.ss.android.ex.parent.managers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.lib.MobClickCombiner;

public class ExActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks {

    private static volatile ExActivityLifeCycleListener instance;

    public static ExActivityLifeCycleListener getInstance() {
        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // second null check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
            synchronized (ExActivityLifeCycleListener.class) {
                if (instance == null) {
                    instance = new ExActivityLifeCycleListener();
                }
            }
        }
        return instance;
    }

    private ExActivityLifeCycleListener() {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //Applog 添加统计
        AppLog.onActivityCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume and pause are both passed on, so the library is told each time an activity comes
        // to the front and leaves it.
        MobClickCombiner.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        MobClickCombiner.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
