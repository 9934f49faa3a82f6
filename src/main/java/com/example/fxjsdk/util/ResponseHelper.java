package com.example.fxjsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Network check, the extra request headers of H5 pages and the {"code", "data"} answer shape of
 * the JS methods.
 */
public class ResponseHelper {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Extra headers sent with every page load; the SDK adds none of its own. */
    public static Map<String, String> getHeaderParams(Context context) {
        return new HashMap<>();
    }

    /** {"code": code, "data": data}; data is left out when null. */
    public static JSONObject build(int code, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            if (data != null) {
                result.put("data", data);
            }
        } catch (Exception ignore) {
        }
        return result;
    }
}
