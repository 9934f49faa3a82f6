/*
 * Stand-in for the in-house sign-in SDK (not served): callback of changing the mobile
 * (payload com.bytedance.sdk.account.e.a.a).
 */
package com.bytedance.sdk.account.e.b.a;

public abstract class a extends BaseCallback<com.bytedance.sdk.account.e.a.a> {
}
