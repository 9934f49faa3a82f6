/*
 * Stand-in for the in-house sign-in SDK (not served): callback of changing the password
 * (payload com.bytedance.sdk.account.e.a.b).
 */
package com.bytedance.sdk.account.e.b.a;

public abstract class b extends BaseCallback<com.bytedance.sdk.account.e.a.b> {
}
