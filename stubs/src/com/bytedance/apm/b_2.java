/*
 * Stand-in for the in-house APM SDK (not served): network API monitor. a reports a successful
 * call, b a failed one; both are only recorded through ApmTracker. b(String) asks whether a log
 * type is sampled, which it never is here.
 */
package com.bytedance.apm;

import org.json.JSONObject;

public final class b_2 {
    private b_2() {
    }

    public static void a(long duration, long sendTime, String url, String remoteIp, String traceCode,
                         int status, JSONObject extra) {
        ApmTracker.record("api_ok " + url + " status=" + status + " duration=" + duration);
    }

    public static void b(long duration, long sendTime, String url, String remoteIp, String traceCode,
                         int status, JSONObject extra) {
        ApmTracker.record("api_error " + url + " status=" + status + " duration=" + duration);
    }

    public static boolean b(String logType) {
        return false;
    }
}
