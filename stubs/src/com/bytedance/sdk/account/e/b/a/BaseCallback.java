/*
 * Stand-in for the in-house sign-in SDK (not served): base of the account API callbacks that
 * get a com.bytedance.sdk.account.a.a.c answer. Results arrive on the main thread:
 * success -> g(answer) (which by default hands on to e), failure -> a(answer, errorCode),
 * wrong picture captcha -> a(answer, captchaImage) (by default handled as a failure),
 * f(answer) is the hook for a server-side security check (the stand-in never asks for one).
 * After b() the callback gets nothing more.
 */
package com.bytedance.sdk.account.e.b.a;

import com.bytedance.sdk.account.a.a.b;
import com.bytedance.sdk.account.a.a.c;
import com.bytedance.sdk.account.local.MainThread;

public abstract class BaseCallback<T> {

    private volatile boolean cancelled;

    public abstract void e(c<T> response);

    public abstract void a(c<T> response, int errorCode);

    public void a(c<T> response, String captcha) {
        a(response, response.b);
    }

    public void f(c<T> response) {
    }

    @SuppressWarnings("unchecked")
    public void g(b response) {
        e((c<T>) response);
    }

    /** Cancels: results that arrive later are dropped. */
    public void b() {
        cancelled = true;
    }

    /** Used by the stand-in to hand over an answer (captcha != null: a wrong picture captcha). */
    public final void deliver(final c<T> response, final String captcha) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (response.a) {
                    g(response);
                } else if (captcha != null) {
                    a(response, captcha);
                } else {
                    a(response, response.b);
                }
            }
        });
    }
}
