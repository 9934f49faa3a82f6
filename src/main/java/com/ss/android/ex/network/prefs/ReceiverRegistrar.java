/*
 * Registers a broadcast receiver on a context and does nothing when the context or the receiver is
 * null. The permission and handler are always null, so no sender permission is required and
 * delivery runs on the main thread. A hot patch can take over the call through PatchProxy.
 */
package com.ss.android.ex.network.prefs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReceiverRegistrar {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String permission = null;
    private static final Handler handler = null;

    public static void registerReceiverSafely(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (PatchProxy.proxy(new Object[]{context, broadcastReceiver, intentFilter}, null, changeQuickRedirect, true, 25402).isSupported) {
            return;
        }
        // A null context or receiver is skipped without an error.
        if (!(context == null || broadcastReceiver == null)) {
            context.registerReceiver(broadcastReceiver, intentFilter, permission, handler);
        }
    }
}
