/*
 * Stand-in for the in-house sign-in SDK (not served): provider of the user objects the library
 * fills after a log-in (one fresh object per call).
 */
package com.ss.android.account.a.a;

public interface a {

    com.bytedance.sdk.account.h.a a();
}
