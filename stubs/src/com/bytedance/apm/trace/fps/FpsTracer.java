/*
 * Stand-in for the in-house APM SDK (not served): FPS tracing switches. Only the full-FPS flag is
 * kept; no frames are measured.
 */
package com.bytedance.apm.trace.fps;

public final class FpsTracer {
    private static volatile boolean fullFpsEnabled;

    private FpsTracer() {
    }

    public static void setFullFpsEnabled(boolean enabled) {
        fullFpsEnabled = enabled;
    }
}
