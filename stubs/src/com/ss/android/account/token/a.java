/*
 * Stand-in for the in-house sign-in SDK (not served): session-token handling. a(context, b)
 * turns it on; a() renews the token of the current session (the stand-in makes the new token
 * itself) and tells the listener ("token_update", {"logged_in": ...}). The token is the one the
 * request interceptor d adds.
 */
package com.ss.android.account.token;

import android.content.Context;

import com.bytedance.sdk.account.local.AccountRecords;
import com.bytedance.sdk.account.local.MainThread;

import org.json.JSONException;
import org.json.JSONObject;

public class a {

    private static volatile b config;

    public static void a(Context context, b settings) {
        config = settings;
    }

    public static void a() {
        final b settings = config;
        if (settings == null || !settings.enabled) {
            return;
        }
        String token = AccountRecords.get().renewToken();
        final g listener = settings.listener;
        if (listener == null) {
            return;
        }
        final JSONObject data = new JSONObject();
        try {
            data.put("logged_in", token != null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.a("token_update", data, null);
            }
        });
    }

    static b settings() {
        return config;
    }
}
