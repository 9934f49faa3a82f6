/*
 * Stand-in for the in-house sign-in SDK (not served): callback of the check of the logged-in
 * user's own mobile. Results arrive on the main thread: success -> g(answer), where the answer is
 * a com.bytedance.sdk.account.a.a.e; failure -> a(answer, errorCode).
 */
package com.bytedance.sdk.account.e.b.a;

import com.bytedance.sdk.account.a.a.b;
import com.bytedance.sdk.account.a.a.e;
import com.bytedance.sdk.account.local.MainThread;

public abstract class g {

    public abstract void g(b response);

    public abstract void a(e response, int errorCode);

    /** Used by the stand-in to hand over an answer. */
    public final void deliver(final e response) {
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
