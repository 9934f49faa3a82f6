package com.bytedance.crashtrigger.factory.crash.nativeC;

import android.content.Context;

import com.bytedance.crashtrigger.factory.crash.CrashCase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Calls NativeCrashImpl.NativeCrashRegisterM directly on the calling thread each time trigger
 * runs, unless PatchProxy reports the call as supported and returns first.
 */
public class NativeRegisterMCrash extends CrashCase {
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public void trigger(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeRedirect, false, 4468).isSupported) {
            return;
        }

        NativeCrashImpl.NativeCrashRegisterM();
    }
}
