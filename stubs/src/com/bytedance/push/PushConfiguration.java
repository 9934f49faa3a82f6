/*
 * Stand-in for the in-house push SDK (not served): request parameters for push-service calls,
 * made from the app identity (a_2) and the device ids given to b_2.
 */
package com.bytedance.push;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * getRequestParams builds a new ordered map from the app identity, then the device params, which
 * may overwrite it, skipping null or empty strings; device_platform is always set to android.
 */
public final class PushConfiguration {
    private static final PushConfiguration INSTANCE = new PushConfiguration();

    private volatile a_2 appInfo;
    private final Map<String, String> deviceParams = new HashMap<>();

    private PushConfiguration() {
    }

    public static PushConfiguration getInstance() {
        return INSTANCE;
    }

    void setAppInfo(a_2 info) {
        appInfo = info;
    }

    synchronized void setDeviceParams(Map<String, String> params) {
        deviceParams.clear();
        if (params != null) {
            deviceParams.putAll(params);
        }
    }

    public synchronized Map<String, String> getRequestParams() {
        Map<String, String> params = new LinkedHashMap<>();
        a_2 info = appInfo;
        if (info != null) {
            params.put("aid", String.valueOf(info.getAid()));
            putIfSet(params, "app_name", info.getAppName());
            putIfSet(params, "version_name", info.getVersionName());
            params.put("version_code", String.valueOf(info.getVersionCode()));
            params.put("update_version_code", String.valueOf(info.getUpdateVersionCode()));
            putIfSet(params, "channel", info.getChannel());
        }
        for (Map.Entry<String, String> entry : deviceParams.entrySet()) {
            putIfSet(params, entry.getKey(), entry.getValue());
        }
        params.put("device_platform", "android");
        return params;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }
}
