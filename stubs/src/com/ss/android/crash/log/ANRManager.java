/*
 * Stand-in for the in-house legacy crash SDK (not served): ANR listeners. No ANR is detected, so
 * listeners are only kept.
 */
package com.ss.android.crash.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ANRManager {
    private static final List<AnrInfoLinstener> LISTENERS = new CopyOnWriteArrayList<>();

    private ANRManager() {
    }

    public static void addAnrInfoListener(AnrInfoLinstener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public interface AnrInfoLinstener {
        void onAnrEvent(int from, String traceFileName, String anrInfo);
    }
}
