/*
 * Shared log tag and a main-thread check for the speed-up engine.
 */
package com.dalvolin.bifrost.util;

import android.content.Context;
import android.os.Looper;

public final class Utils {
    private static final String TAG = "Bifrost";

    private Utils() {
    }

    public static String getTag() {
        return TAG;
    }

    /** Whether the caller runs on the context's main thread. */
    public static boolean isMainThread(Context context) {
        // With a null context it falls back to the process main looper, so the check still works.
        Looper main = context != null ? context.getMainLooper() : Looper.getMainLooper();
        return Looper.myLooper() == main;
    }
}
