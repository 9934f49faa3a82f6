/*
 * Starts a new thread whose run throws a NullPointerException, so the exception is uncaught on
 * that background thread, and trigger itself returns normally.
 */
package com.bytedance.crashtrigger.factory.crash.throwable;

import android.content.Context;

import com.bytedance.crashtrigger.factory.crash.CrashCase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ThreadCrash extends CrashCase {
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public void trigger(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeRedirect, false, 4455).isSupported) {
            return;
        }
        new Thread() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4456).isSupported) {
                    return;
                }
                // Nothing catches this, so it reaches the thread's uncaught exception handler. On
                // Android the default handler ends the process.
                throw new NullPointerException("Thread Test Java Crash.");
            }
        }.start();
    }
}
