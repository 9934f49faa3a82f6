/*
 * Stand-in for the in-house sign-in SDK (not served): a logged-in user as the app reads it;
 * b() is the user data (user_id, name, mobile, session_key, new_user, ...). The app may hand in
 * its own subclass through com.ss.android.account.a.a.a.
 */
package com.bytedance.sdk.account.h;

import org.json.JSONObject;

public class a {
    private JSONObject data = new JSONObject();
    private long userId;

    /** Takes the user data. */
    public void a(JSONObject json) {
        data = json != null ? json : new JSONObject();
        userId = data.optLong("user_id", 0L);
    }

    public JSONObject b() {
        return data;
    }

    public long c() {
        return userId;
    }
}
