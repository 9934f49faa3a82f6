/*
 * Stand-in for the in-house sign-in SDK (not served): payload of a picture captcha request;
 * a = the captcha image (Base64 PNG).
 */
package com.bytedance.sdk.account.e.a;

public class g extends BaseQuery {
    public String a;

    /** True when the request failed. */
    public boolean b() {
        return g != 0;
    }

    /** The error message of a failed request ("" when none). */
    public String d() {
        return h == null ? "" : h;
    }
}
