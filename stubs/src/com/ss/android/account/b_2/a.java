/*
 * Stand-in for the in-house sign-in SDK (not served): the library's default user object.
 */
package com.ss.android.account.b_2;

public class a extends com.bytedance.sdk.account.h.a {
}
