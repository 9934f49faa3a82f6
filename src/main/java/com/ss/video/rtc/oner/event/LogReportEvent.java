/*
 * Holds one log report, a type string and its JSON body, stored as the constructor receives them.
 */
package com.ss.video.rtc.oner.event;

import org.json.JSONObject;

public class LogReportEvent {
    public String type;
    public JSONObject log;

    public LogReportEvent(String type, JSONObject log) {
        this.type = type;
        this.log = log;
    }
}
