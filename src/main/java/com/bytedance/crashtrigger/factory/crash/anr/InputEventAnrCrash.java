/*
 * Sleeps the calling thread directly for CrashFactory.sleepMillis. When trigger is called from the
 * main thread, this blocks input handling for that time.
 */
package com.bytedance.crashtrigger.factory.crash.anr;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.bytedance.crashtrigger.factory.CrashFactory;
import com.bytedance.crashtrigger.factory.crash.CrashCase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InputEventAnrCrash extends CrashCase {
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public void trigger(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeRedirect, false, 4452).isSupported) {
            return;
        }

        Log.e("CrashTrigger", "InputEventANR----------------------------");
        // Blocks synchronously, and SystemClock.sleep ignores interrupts, so trigger returns only
        // after the full duration.
        SystemClock.sleep(CrashFactory.sleepMillis);
    }
}
