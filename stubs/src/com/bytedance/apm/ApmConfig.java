/*
 * Stand-in for the in-house APM SDK (not served): global APM switches. The stand-in never runs in
 * APM debug mode.
 */
package com.bytedance.apm;

public final class ApmConfig {
    private ApmConfig() {
    }

    public static boolean isDebugMode() {
        return false;
    }
}
