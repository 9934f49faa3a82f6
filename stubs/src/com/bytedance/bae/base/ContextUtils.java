// Stand-in for the Byte RTC SDK's audio engine base (not served): keeps the application context the
// native audio engine would read.
package com.bytedance.bae.base;

import android.content.Context;

public final class ContextUtils {
    private static Context sApplicationContext;

    private ContextUtils() {
    }

    public static void initialize(Context context) {
        if (context != null) {
            sApplicationContext = context.getApplicationContext();
        }
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
