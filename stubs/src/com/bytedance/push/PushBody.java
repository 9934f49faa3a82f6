/*
 * Stand-in for the in-house push SDK (not served): one push message as parsed from its JSON.
 */
package com.bytedance.push;

import org.json.JSONObject;

public class PushBody {
    public long id;
    public String open_url;
    public String extra;
    public JSONObject msgData;

    public PushBody(JSONObject json) {
        msgData = json;
        if (json != null) {
            id = json.optLong("id");
            open_url = json.optString("open_url", null);
            extra = json.optString("extra", null);
        }
    }
}
