/*
 * Holds one AI result's ResultType and its JSON payload as public fields, stored by reference
 * exactly as the constructor receives them.
 */
package com.ss.video.rtc.oner.event;

import com.ss.video.rtc.oner.OnerDefines;

import org.json.JSONObject;

public class AIResultEvent {
    public OnerDefines.ResultType type;
    public JSONObject resultJson;

    public AIResultEvent(OnerDefines.ResultType type, JSONObject resultJson) {
        this.type = type;
        this.resultJson = resultJson;
    }
}
