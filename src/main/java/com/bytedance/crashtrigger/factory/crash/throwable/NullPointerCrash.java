/*
 * Throws a NullPointerException on the calling thread each time trigger runs, unless PatchProxy
 * reports the call as supported and returns first.
 */
package com.bytedance.crashtrigger.factory.crash.throwable;

import android.content.Context;

import com.bytedance.crashtrigger.factory.crash.CrashCase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NullPointerCrash extends CrashCase {
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public void trigger(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeRedirect, false, 4454).isSupported) {
            return;
        }
        throw new NullPointerException("Crash Trigger Test NullPointerException.");
    }
}
