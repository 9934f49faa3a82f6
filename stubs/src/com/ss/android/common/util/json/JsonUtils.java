/*
 * Stand-in for the in-house common util SDK (not served): puts key/value pairs into a JSON
 * object.
 */
package com.ss.android.common.util.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** keyValues: key1, value1, key2, value2, ... (keys are turned into strings; a null key is skipped). */
    public static void put(JSONObject json, Object... keyValues) {
        if (json == null || keyValues == null) {
            return;
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i] == null) {
                continue;
            }
            try {
                json.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            } catch (JSONException ignored) {
                // non-finite numbers are left out
            }
        }
    }
}
