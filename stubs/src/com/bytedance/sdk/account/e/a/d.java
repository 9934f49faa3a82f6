/*
 * Stand-in for the in-house sign-in SDK (not served): payload of password log-in; d = the user
 * (null on failure), a = the mobile, e = what the callback's a(String) made of the raw answer.
 */
package com.bytedance.sdk.account.e.a;

import org.json.JSONObject;

public class d extends BaseQuery {
    public String a;
    public com.bytedance.sdk.account.h.a d;
    public JSONObject e;
}
