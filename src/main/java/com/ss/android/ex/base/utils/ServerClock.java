/*
 * Estimates the current server time by adding the monotonic time elapsed since a local reference
 * point to the server time captured at that point.
 */
package com.ss.android.ex.base.utils;

import android.os.SystemClock;

public final class ServerClock {
    private final long localBaseTime;
    private final long serverBaseTime;

    public ServerClock(long localBaseTime, long serverBaseTime) {
        this.localBaseTime = localBaseTime;
        this.serverBaseTime = serverBaseTime;
    }

    public final long getServerTime() {
        // localBaseTime must be an elapsedRealtime reading: with bases 1000 and 5000, a reading of
        // 1600 gives 5600.
        return SystemClock.elapsedRealtime() - localBaseTime + serverBaseTime;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + "{local: " + localBaseTime + ", server: " + serverBaseTime + ", time: " + getServerTime() + "}";
    }
}
