/*
 * Stand-in for the in-house sign-in SDK (not served): payload of changing the mobile;
 * a = the new mobile.
 */
package com.bytedance.sdk.account.e.a;

public class a extends BaseQuery {
    public String a;
}
