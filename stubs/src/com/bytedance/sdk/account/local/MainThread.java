/*
 * Stand-in for the in-house sign-in SDK (not served): hands every result of the stand-in to the
 * main thread, as the SDK's asynchronous calls do.
 */
package com.bytedance.sdk.account.local;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {

    private MainThread() {
    }

    /** Always posts, even from the main thread, so a callback never runs inside the call that started it. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
