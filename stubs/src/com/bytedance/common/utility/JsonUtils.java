/*
 * Stand-in for the in-house common utility SDK (not served): same as {@link JsonUtil#put}.
 */
package com.bytedance.common.utility;

import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    public static void put(JSONObject json, String key, Object value) {
        JsonUtil.put(json, key, value);
    }
}
