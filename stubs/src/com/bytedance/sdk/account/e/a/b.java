/*
 * Stand-in for the in-house sign-in SDK (not served): payload of changing the password;
 * a = the mobile of the account.
 */
package com.bytedance.sdk.account.e.a;

public class b extends BaseQuery {
    public String a;
}
