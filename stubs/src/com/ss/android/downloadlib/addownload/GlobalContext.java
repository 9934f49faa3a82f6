/*
 * Stand-in for the in-house ad-download SDK (not served): the context the download stack works with.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;

public final class GlobalContext {
    private static Context context;

    private GlobalContext() {
    }

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
