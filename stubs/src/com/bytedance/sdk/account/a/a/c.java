/*
 * Stand-in for the in-house sign-in SDK (not served): an answer carrying a payload object in f
 * (the payload also holds the error code / message of a failure).
 */
package com.bytedance.sdk.account.a.a;

public class c<T> extends b {
    public T f;

    public c(boolean success, T payload) {
        super(success);
        this.f = payload;
    }
}
