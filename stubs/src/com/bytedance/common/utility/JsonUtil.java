/*
 * Stand-in for the in-house common utility SDK (not served): puts a value into a JSON object,
 * ignoring a null object or key.
 */
package com.bytedance.common.utility;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    private JsonUtil() {
    }

    public static void put(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // only non-finite numbers are rejected; they are left out
        }
    }
}
