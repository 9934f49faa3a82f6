/*
 * Stand-in for the in-house sign-in SDK (not served): payload of SMS-code log-in; d = the user
 * (null on failure), a = the mobile.
 */
package com.bytedance.sdk.account.e.a;

public class f extends BaseQuery {
    public String a;
    public com.bytedance.sdk.account.h.a d;
}
