/*
 * Stand-in for the in-house sign-in SDK (not served): answer to setting a new password with a
 * ticket; f is the user now logged in (null on failure).
 */
package com.bytedance.sdk.account.a.d;

public class c extends com.bytedance.sdk.account.a.a.b {
    public com.bytedance.sdk.account.h.a f;

    public c(boolean success, com.bytedance.sdk.account.h.a user) {
        super(success);
        this.f = user;
    }
}
