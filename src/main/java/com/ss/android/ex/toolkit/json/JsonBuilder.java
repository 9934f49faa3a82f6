/*
 * Builds org.json JSONObjects with string values, either from an alternating key/value argument
 * list or from a map. Any exception while filling the object is printed and swallowed, so the
 * methods return the object built so far instead of throwing.
 */
package com.ss.android.ex.toolkit.json;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static HashMap<Class<?>, Object> instanceCache = new HashMap<>();
    private static JsonHook jsonHook;

    public static void setJsonHook(JsonHook hook) {
        jsonHook = hook;
    }

    // Builds a JSON object from alternating key/value strings; odd-length input yields an empty object
    public static JSONObject fromPairs(String... pairs) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pairs}, null, changeQuickRedirect, true, 25906);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        JSONObject json = new JSONObject();
        try {
            // Example: ("a","1","b","2") gives {"a":"1","b":"2"}; a repeated key keeps its last
            // value, since put replaces the earlier one.
            if (!(pairs == null || pairs.length <= 0 || pairs.length % 2 != 0)) {
                int i = 0;
                while (i < pairs.length) {
                    json.put(pairs[i], pairs[i + 1]);
                    i += 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject fromMap(Map<String, String> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 25907);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        JSONObject json = new JSONObject();
        try {
            // A null map, key or value throws inside the try, so the result keeps only the entries
            // put before it in the map's iteration order.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.put(entry.getKey().toString(), entry.getValue().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
