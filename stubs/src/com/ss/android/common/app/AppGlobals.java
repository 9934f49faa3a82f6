/*
 * Stand-in for the in-house common app SDK (not served): the main-thread Handler.
 */
package com.ss.android.common.app;

import android.os.Handler;
import android.os.Looper;

public final class AppGlobals {
    private static volatile Handler sMainHandler;

    private AppGlobals() {
    }

    public static Handler getMainHandler() {
        if (sMainHandler == null) {
            synchronized (AppGlobals.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }
}
