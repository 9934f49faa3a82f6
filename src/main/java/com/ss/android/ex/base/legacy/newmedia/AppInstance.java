package com.ss.android.ex.base.legacy.newmedia;

import android.app.Activity;

/**
 * Process-wide state the splash reads: whether the phone state was checked in this process.
 */
public class AppInstance {
    private static volatile AppInstance instance;
    private boolean phoneStateChecked;

    /**
     * Null until getInstance first runs.
     */
    public static AppInstance peekInstance() {
        return instance;
    }

    public static AppInstance getInstance() {
        if (instance == null) {
            synchronized (AppInstance.class) {
                if (instance == null) {
                    instance = new AppInstance();
                }
            }
        }
        return instance;
    }

    public static boolean isPermissionCheckEnabled() {
        return true;
    }

    public boolean isPhoneStateChecked() {
        return phoneStateChecked;
    }

    public void checkPhoneState(Activity activity) {
        phoneStateChecked = true;
    }
}
