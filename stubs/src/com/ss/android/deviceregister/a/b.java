/*
 * Stand-in for the in-house device-register SDK (not served): a() names the SharedPreferences
 * file where the device ids are stored (keys "device_id", "install_id", "openudid").
 */
package com.ss.android.deviceregister.a;

public final class b {
    private b() {
    }

    public static String a() {
        return "device_register_stub";
    }
}
