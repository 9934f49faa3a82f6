/*
 * Stand-in for the in-house sign-in SDK (not served): callback of setting a new password with a
 * ticket. Results arrive on the main thread: success -> g(answer), failure -> a(answer, errorCode).
 */
package com.bytedance.sdk.account.a.b;

import com.bytedance.sdk.account.a.d.c;
import com.bytedance.sdk.account.local.MainThread;

public abstract class b {

    public abstract void g(c response);

    public abstract void a(c response, int errorCode);

    /** Used by the stand-in to hand over an answer. */
    public final void deliver(final c response) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (response.a) {
                    g(response);
                } else {
                    a(response, response.b);
                }
            }
        });
    }
}
