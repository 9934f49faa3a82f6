/*
 * Stand-in for the in-house sign-in SDK (not served): callback of a picture captcha request
 * (payload com.bytedance.sdk.account.e.a.g).
 */
package com.bytedance.sdk.account.e.b.a;

public abstract class e extends BaseCallback<com.bytedance.sdk.account.e.a.g> {
}
