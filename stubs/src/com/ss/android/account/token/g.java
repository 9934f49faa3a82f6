/*
 * Stand-in for the in-house sign-in SDK (not served): listener of session-token events
 * (event name, event data, extra).
 */
package com.ss.android.account.token;

import org.json.JSONObject;

public interface g {

    void a(String event, JSONObject data, JSONObject extra);
}
