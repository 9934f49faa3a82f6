/*
 * Stand-in for the in-house React Native container SDK (not served): the application the SDK
 * works in (the one given to ReactNativeService.preload, else the running one).
 */
package com.bytedance.react;

import android.app.Application;

public final class ReactNativeSdk {
    private static volatile Application application;

    private ReactNativeSdk() {
    }

    static void setApplication(Application app) {
        if (app != null) {
            application = app;
        }
    }

    public static Application getApplication() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Throwable ignore) {
            }
        }
        return application;
    }
}
