/*
 * Broadcast receiver whose onReceive, which runs on the main thread, blocks it for
 * CrashFactory.sleepMillis. BroadcastAnrCrash triggers it with an explicit broadcast.
 */
package com.bytedance.crashtrigger.factory.crash.anr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.bytedance.crashtrigger.factory.CrashFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ANRBroader extends BroadcastReceiver {
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeRedirect, false, 4449).isSupported) {
            return;
        }

        Log.e("CrashTrigger", "BroaderANR----------------------------");
        // SystemClock.sleep ignores interrupts, so the full duration always elapses.
        SystemClock.sleep(CrashFactory.sleepMillis);
    }
}
