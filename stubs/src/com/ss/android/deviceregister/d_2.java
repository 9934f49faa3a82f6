/*
 * Stand-in for the in-house device-register SDK (not served): b(Context) initialises the local
 * device register (ids in DeviceRegisterManager, channel settings in a.r).
 */
package com.ss.android.deviceregister;

import android.content.Context;

import com.ss.android.deviceregister.a.r;

public final class d_2 {
    private d_2() {
    }

    public static void b(Context context) {
        if (context == null) {
            return;
        }
        DeviceRegisterManager.init(context);
        r.load(context);
    }
}
