/*
 * Stand-in for the in-house app event log SDK (not served): logs a named event (recorded by
 * AppLog, never sent).
 */
package com.ss.android.common.log;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

public final class TeaLogger {
    private TeaLogger() {
    }

    public static void logEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }
}
