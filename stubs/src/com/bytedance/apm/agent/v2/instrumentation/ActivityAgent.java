/*
 * Stand-in for the in-house APM SDK (not served): activity lifecycle tracing. Each onTrace call
 * marks the start (true) or end (false) of a lifecycle method; the stand-in keeps the start time
 * and, on the end call, logs how long the method took.
 */
package com.bytedance.apm.agent.v2.instrumentation;

import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ActivityAgent {
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();

    private ActivityAgent() {
    }

    public static void onTrace(String activityName, String methodName, boolean isStart) {
        String key = activityName + "#" + methodName;
        if (isStart) {
            STARTS.put(key, SystemClock.uptimeMillis());
            return;
        }
        Long start = STARTS.remove(key);
        if (start != null && Log.isLoggable("ActivityAgent", Log.DEBUG)) {
            Log.d("ActivityAgent", key + " took " + (SystemClock.uptimeMillis() - start) + "ms");
        }
    }
}
