/*
 * Stand-in for the in-house sign-in SDK (not served): callback of an SMS code check that gives
 * a ticket. Results arrive on the main thread: success -> g(answer), where the answer is a
 * com.bytedance.sdk.account.a.d.a; failure -> a(answer, errorCode).
 */
package com.bytedance.sdk.account.a.b;

import com.bytedance.sdk.account.a.a.b;
import com.bytedance.sdk.account.local.MainThread;

public abstract class a {

    public abstract void g(b response);

    public abstract void a(com.bytedance.sdk.account.a.d.a response, int errorCode);

    /** Used by the stand-in to hand over an answer. */
    public final void deliver(final com.bytedance.sdk.account.a.d.a response) {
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
