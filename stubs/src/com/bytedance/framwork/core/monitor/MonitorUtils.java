/*
 * Stand-in for the in-house monitor SDK (not served): log/event monitor. Nothing is uploaded;
 * entries are kept in a small in-memory list.
 */
package com.bytedance.framwork.core.monitor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class MonitorUtils {
    private static final int MAX_ENTRIES = 100;
    private static final List<String> ENTRIES = new ArrayList<>();

    private MonitorUtils() {
    }

    public static void reportLog(String logType, JSONObject log) {
        record("log " + logType + " " + log);
    }

    public static List<String> getRecorded() {
        synchronized (ENTRIES) {
            return new ArrayList<>(ENTRIES);
        }
    }

    static void record(String entry) {
        synchronized (ENTRIES) {
            if (ENTRIES.size() >= MAX_ENTRIES) {
                ENTRIES.remove(0);
            }
            ENTRIES.add(entry);
        }
    }
}
