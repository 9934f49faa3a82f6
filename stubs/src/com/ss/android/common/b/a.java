/*
 * Stand-in for the in-house app event log SDK (not served): logs a named event with parameters
 * (recorded by AppLog, never sent).
 */
package com.ss.android.common.b;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

public final class a {
    private a() {
    }

    public static void a(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }
}
