/*
 * Stand-in for the in-house app event log SDK (not served): named events with a JSON object or
 * key/value string pairs, recorded by AppLog (never sent).
 */
package com.ss.android.common.applog;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppLogger {
    private AppLogger() {
    }

    public static void onEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }

    /** keyValues: key1, value1, key2, value2, ... (a trailing key without value is dropped). */
    public static void onEvent(String event, String... keyValues) {
        JSONObject params = new JSONObject();
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (keyValues[i] != null) {
                    try {
                        params.put(keyValues[i], keyValues[i + 1]);
                    } catch (JSONException ignored) {
                        // the key is not null, so put does not fail
                    }
                }
            }
        }
        AppLog.onEventV3(event, params);
    }

    public static void track(String event, String... keyValues) {
        onEvent(event, keyValues);
    }

    public static void trackEvent(String event, String... keyValues) {
        onEvent(event, keyValues);
    }
}
