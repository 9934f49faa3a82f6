/*
 * Stand-in for the in-house liveness-detection SDK (not served): detection options.
 */
package com.ss.android.livedetector;

import org.json.JSONObject;

public class LiveDetectBuilder {
    private JSONObject config;
    private LiveDetectCallbacks.DetectCallback callback;

    public LiveDetectBuilder() {
    }

    public LiveDetectBuilder setConfig(JSONObject config) {
        this.config = config;
        return this;
    }

    public LiveDetectBuilder setCallback(LiveDetectCallbacks.DetectCallback callback) {
        this.callback = callback;
        return this;
    }
}
