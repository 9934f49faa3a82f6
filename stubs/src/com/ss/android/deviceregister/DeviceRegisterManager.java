/*
 * Stand-in for the in-house device-register SDK (not served): nothing is registered with a
 * server. A device id, install id and open udid are generated locally (random UUIDs) on first
 * use and kept in SharedPreferences; before init(Context) the getters answer "".
 */
package com.ss.android.deviceregister;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.deviceregister.a.b;

import java.util.UUID;

public final class DeviceRegisterManager {
    private static volatile Context appContext;

    private DeviceRegisterManager() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static String getDeviceId(Context context) {
        init(context);
        return get("device_id");
    }

    public static String getInstallId() {
        return get("install_id");
    }

    public static String getOpenUdid() {
        return get("openudid");
    }

    private static synchronized String get(String key) {
        Context context = appContext;
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(b.a(), Context.MODE_PRIVATE);
        String value = prefs.getString(key, "");
        if (value == null || value.isEmpty()) {
            value = key.equals("openudid")
                    ? UUID.randomUUID().toString().replace("-", "")
                    : String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }
}
