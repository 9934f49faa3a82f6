/*
 * Stand-in for the in-house update SDK (not served): how often an update hint may be repeated
 * (0 or less: use the growing back-off).
 */
package com.ss.android.update;

public class UpdateHintConfig {
    private final long hintIntervalMillis;

    public UpdateHintConfig(long hintIntervalMillis) {
        this.hintIntervalMillis = hintIntervalMillis;
    }

    public long getHintIntervalMillis() {
        return hintIntervalMillis;
    }
}
