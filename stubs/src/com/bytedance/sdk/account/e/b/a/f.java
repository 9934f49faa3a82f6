/*
 * Stand-in for the in-house sign-in SDK (not served): callback of sending an SMS code
 * (payload com.bytedance.sdk.account.e.a.h).
 */
package com.bytedance.sdk.account.e.b.a;

public abstract class f extends BaseCallback<com.bytedance.sdk.account.e.a.h> {
}
