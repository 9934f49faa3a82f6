/*
 * Stand-in for the in-house APM SDK (not served): event reporting. Nothing is uploaded; events are
 * kept in a small in-memory list. No event is sampled-in, so isEventEnabled answers false.
 */
package com.bytedance.apm;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ApmTracker {
    private static final int MAX_EVENTS = 100;
    private static final List<String> EVENTS = new ArrayList<>();

    private ApmTracker() {
    }

    public static void reportEvent(String eventName, JSONObject extra) {
        record(eventName + " " + extra);
    }

    public static void monitorEvent(String serviceName, int status, JSONObject category, JSONObject metric,
                                    JSONObject extraLog) {
        record(serviceName + " status=" + status + " category=" + category + " metric=" + metric
                + " extra=" + extraLog);
    }

    public static boolean isEventEnabled(String eventName) {
        return false;
    }

    public static List<String> getRecordedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    static void record(String entry) {
        synchronized (EVENTS) {
            if (EVENTS.size() >= MAX_EVENTS) {
                EVENTS.remove(0);
            }
            EVENTS.add(entry);
        }
    }
}
