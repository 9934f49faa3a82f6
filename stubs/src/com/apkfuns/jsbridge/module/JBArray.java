/*
 * Stand-in for the apkfuns JsBridge library (not served): a JS array passed to a module method.
 */
package com.apkfuns.jsbridge.module;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JBArray {
    private final JSONArray json;

    public JBArray(JSONArray json) {
        this.json = json != null ? json : new JSONArray();
    }

    public int size() {
        return json.length();
    }

    public boolean isEmpty() {
        return json.length() == 0;
    }

    public Object get(int index) {
        return JBMap.wrap(json.opt(index));
    }

    public JBMap getMap(int index) {
        JSONObject value = json.optJSONObject(index);
        return value != null ? new JBMap(value) : null;
    }

    public String getString(int index) {
        return json.optString(index, null);
    }

    public JSONArray toJSONArray() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
