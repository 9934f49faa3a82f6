/*
 * Stand-in for the in-house sign-in SDK (not served): callback of SMS-code log-in
 * (payload com.bytedance.sdk.account.e.a.f).
 */
package com.bytedance.sdk.account.e.b.a;

public abstract class d extends BaseCallback<com.bytedance.sdk.account.e.a.f> {
}
