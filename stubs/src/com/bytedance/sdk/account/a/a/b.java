/*
 * Stand-in for the in-house sign-in SDK (not served): base of every answer the account API
 * hands to a callback: a = success, b = error code (0 on success), c = error message.
 */
package com.bytedance.sdk.account.a.a;

public class b {
    public boolean a;
    public int b;
    public String c;

    public b(boolean success) {
        this.a = success;
    }
}
