/*
 * Stand-in for the in-house sign-in SDK (not served): answer to an SMS code check; f is the
 * ticket for setting a new password.
 */
package com.bytedance.sdk.account.a.d;

public class a extends com.bytedance.sdk.account.a.a.b {
    public String f;

    public a(boolean success, String ticket) {
        super(success);
        this.f = ticket;
    }
}
