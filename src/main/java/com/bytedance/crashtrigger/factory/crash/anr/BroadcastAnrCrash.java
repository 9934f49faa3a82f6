/*
 * Sends an explicit broadcast to ANRBroader, so the stall happens later inside the receiver rather
 * than in trigger.
 */
package com.bytedance.crashtrigger.factory.crash.anr;

import android.content.Context;
import android.content.Intent;

import com.bytedance.crashtrigger.factory.crash.CrashCase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BroadcastAnrCrash extends CrashCase {
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public void trigger(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeRedirect, false, 4451).isSupported) {
            return;
        }
        Intent intent = new Intent(context, ANRBroader.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // sendBroadcast returns at once, and the sleep happens when ANRBroader.onReceive runs.
        context.sendBroadcast(intent); //发送广播
    }
}
