/*
 * Stand-in for the in-house monitor SDK (not served): service event monitor. a(...) records the
 * event in MonitorUtils' in-memory list; nothing is uploaded.
 */
package com.bytedance.framwork.core.monitor;

import org.json.JSONObject;

public final class a {
    private a() {
    }

    public static void a(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        MonitorUtils.record("event " + serviceName + " category=" + category + " metric=" + metric
                + " extra=" + extra);
    }
}
