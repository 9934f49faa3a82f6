/*
 * Stand-in for the in-house sign-in SDK (not served): callback of password log-in (payload
 * com.bytedance.sdk.account.e.a.d). a(String) is handed the raw answer (JSON text) before the
 * result is delivered; what it returns is kept in the payload's field e.
 */
package com.bytedance.sdk.account.e.b.a;

import org.json.JSONObject;

public abstract class c extends BaseCallback<com.bytedance.sdk.account.e.a.d> {

    public JSONObject a(String content) {
        return null;
    }
}
