/*
 * Stand-in for the in-house sign-in SDK (not served): base of the payloads carried in
 * com.bytedance.sdk.account.a.a.c.f: g = error code (0 on success), h = error message.
 */
package com.bytedance.sdk.account.e.a;

public class BaseQuery {
    public int g;
    public String h;

    /** Copies the error of a failed call. */
    public void setError(int code, String message) {
        this.g = code;
        this.h = message;
    }
}
