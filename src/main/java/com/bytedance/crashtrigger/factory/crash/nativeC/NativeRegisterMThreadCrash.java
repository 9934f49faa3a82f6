package com.bytedance.crashtrigger.factory.crash.nativeC;

import android.content.Context;

import com.bytedance.crashtrigger.factory.crash.CrashCase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Starts a new thread that calls NativeCrashImpl.NativeCrashRegisterM, so the native call runs off
 * the caller's thread and trigger returns once the thread is started. Both trigger and the
 * thread's run first let PatchProxy take over the call when it reports support.
 */
public class NativeRegisterMThreadCrash extends CrashCase {
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public void trigger(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeRedirect, false, 4463).isSupported) {
            return;
        }
        new Thread() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4464).isSupported) {
                    return;
                }
                NativeCrashImpl.NativeCrashRegisterM();
            }
        }.start();
    }
}
