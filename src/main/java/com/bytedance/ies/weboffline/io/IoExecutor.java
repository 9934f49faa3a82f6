/*
 * Runs posted Runnables one at a time, in posting order, on one background HandlerThread that is
 * built when the class loads and shared by every caller.
 */
package com.bytedance.ies.weboffline.io;

import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IoExecutor {
    private Handler handler;
    public static ChangeQuickRedirect redirect;

    private static IoExecutor INSTANCE = new IoExecutor();

    private IoExecutor() {
        HandlerThread handlerThread = new HandlerThread("web-offline-io");
        // Java thread priorities span 1 to 10 with 5 as normal, so 2 keeps this I/O below
        // default-priority threads.
        handlerThread.setPriority(2);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static IoExecutor getInstance() {
        return INSTANCE;
    }

    public void post(Runnable r) {
        if (PatchProxy.proxy(new Object[]{r}, this, redirect, false, 5838).isSupported) {
            return;
        }
        handler.post(r);
    }
}
