/*
 * Stand-in for the in-house sign-in SDK (not served): the configuration the app registers
 * through com.ss.android.account.c_2.a(b): a() = API base URL, b() = context, c() = network
 * adapter, d() / e() = switches the stand-in does not need.
 */
package com.ss.android;

import android.content.Context;

public interface b {

    String a();

    Context b();

    com.bytedance.sdk.account.b_2 c();

    boolean d();

    boolean e();
}
