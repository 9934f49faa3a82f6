/*
 * Stand-in for the in-house update SDK (not served): app callback run before an update starts.
 */
package com.ss.android.update;

import android.content.Context;

public interface UpdateCallback {
    void onPrepare(Context context);
}
