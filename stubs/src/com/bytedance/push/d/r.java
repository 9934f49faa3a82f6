/*
 * Stand-in for the in-house push SDK (not served): handler run when a push notification is
 * tapped; pushFrom tells which channel delivered it.
 */
package com.bytedance.push.d;

import android.content.Context;

import com.bytedance.push.PushBody;

import org.json.JSONObject;

public interface r {
    JSONObject a(Context context, int pushFrom, PushBody body);
}
