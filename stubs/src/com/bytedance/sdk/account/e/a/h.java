/*
 * Stand-in for the in-house sign-in SDK (not served): payload of SMS code sending;
 * a = the mobile the code went to, b = seconds before a resend is allowed.
 */
package com.bytedance.sdk.account.e.a;

public class h extends BaseQuery {
    public String a;
    public int b;
}
