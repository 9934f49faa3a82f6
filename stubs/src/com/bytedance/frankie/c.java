/*
 * Stand-in for the in-house hot-patch SDK (not served): patch manager. No patch ever loads: a(f, e)
 * only keeps the provider and listener, nothing is requested or applied; b() releases them and
 * e() (called on a crash) only counts the crash. a(Context) gives the device id kept by the
 * device-register stand-in.
 */
package com.bytedance.frankie;

import android.content.Context;

import com.ss.android.deviceregister.DeviceRegisterManager;

public final class c {
    private static final c INSTANCE = new c();

    private volatile f provider;
    private volatile e listener;
    private volatile int crashCount;

    private c() {
    }

    public static c a() {
        return INSTANCE;
    }

    public static String a(Context context) {
        return DeviceRegisterManager.getDeviceId(context);
    }

    public synchronized void a(f configProvider, e patchListener) {
        provider = configProvider;
        listener = patchListener;
    }

    public synchronized void b() {
        provider = null;
        listener = null;
    }

    public void e() {
        crashCount++;
    }
}
