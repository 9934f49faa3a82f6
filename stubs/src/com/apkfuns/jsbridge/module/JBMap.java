/*
 * Stand-in for the apkfuns JsBridge library (not served): a JS object passed to a module method.
 * Missing keys read as null / 0 / false.
 */
package com.apkfuns.jsbridge.module;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class JBMap {
    private final JSONObject json;

    public JBMap(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public boolean hasKey(String key) {
        return json.has(key) && !json.isNull(key);
    }

    public boolean isEmpty() {
        return json.length() == 0;
    }

    public Set<String> keySet() {
        Set<String> keys = new LinkedHashSet<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    /** The value as JS sent it, with objects and arrays as JBMap / JBArray. */
    public Object get(String key) {
        return wrap(json.opt(key));
    }

    public String getString(String key) {
        return hasKey(key) ? json.optString(key) : null;
    }

    public int getInt(String key) {
        return json.optInt(key, 0);
    }

    public long getLong(String key) {
        return json.optLong(key, 0L);
    }

    public double getDouble(String key) {
        return json.optDouble(key, 0d);
    }

    public boolean getBoolean(String key) {
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return json.optBoolean(key, false);
    }

    public JBMap getJBMap(String key) {
        JSONObject value = json.optJSONObject(key);
        return value != null ? new JBMap(value) : null;
    }

    public JBArray getJBArray(String key) {
        JSONArray value = json.optJSONArray(key);
        return value != null ? new JBArray(value) : null;
    }

    public JSONObject toJSONObject() {
        return json;
    }

    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new JBMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JBArray((JSONArray) value);
        }
        return value == JSONObject.NULL ? null : value;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
