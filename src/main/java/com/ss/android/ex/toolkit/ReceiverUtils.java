/*
 * Registers a BroadcastReceiver only when both the Context and the receiver are non-null, after
 * first giving PatchProxy.proxy the chance to handle the call.
 */
package com.ss.android.ex.toolkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReceiverUtils {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Both are passed as null: a null broadcast permission means senders need no permission, and a
     * null Handler delivers onReceive on the main thread.
     */
    private static final String broadcastPermission = null;
    private static final Handler schedulerHandler = null;

    public static void registerReceiverSafely(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (PatchProxy.proxy(new Object[]{context, receiver, filter}, null, patchRedirect, true, 25842).isSupported) {
            return;
        }
        if (context != null && receiver != null) {
            context.registerReceiver(receiver, filter, broadcastPermission, schedulerHandler);
        }
    }
}
