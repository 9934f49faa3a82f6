/*
 * Stand-in for the in-house common utility SDK (not served): small string helpers.
 */
package com.bytedance.common.utility;

import org.json.JSONObject;

import java.util.Map;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Flattens the map into a JSON object string; a null map gives null. */
    public static String mapToString(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() != null) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception ignored) {
            // keys are non-null strings, so put does not fail
        }
        return json.toString();
    }
}
