/*
 * Stand-in for the in-house push SDK (not served): sink for the push SDK's own analytics events.
 */
package com.bytedance.push.d;

import android.content.Context;

import org.json.JSONObject;

public interface e {
    void a(String event, JSONObject params);

    void a(Context context, String category, String tag, String label, long value, long extValue,
           JSONObject extJson);
}
