/*
 * Stand-in for the in-house common utility SDK (not served): runs an AsyncTask on the shared
 * thread pool instead of the serial executor.
 */
package com.bytedance.common.utility.b;

import android.os.AsyncTask;

public final class a {
    private a() {
    }

    @SafeVarargs
    public static <P, G, R> void a(AsyncTask<P, G, R> task, P... params) {
        if (task != null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }
}
