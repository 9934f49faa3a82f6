package com.ss.android.ex.base.legacy.session;

import android.os.SystemClock;

import com.bytedance.frameworks.baselib.network.http.e.f;

/**
 * Tracks app sessions: a resume after more than 30 s without one starts a new session. The
 * network layer gets this object as its session monitor hook.
 */
public class AppSessionTracker implements f {

    private static final long SESSION_GAP_MS = 30 * 1000L;
    private static final AppSessionTracker INSTANCE = new AppSessionTracker();

    private long lastResumeTime = -1;
    private long sessionStartTime = -1;
    private int sessionCount = 0;

    public static AppSessionTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onResume() {
        long now = SystemClock.elapsedRealtime();
        if (lastResumeTime < 0 || now - lastResumeTime > SESSION_GAP_MS) {
            sessionStartTime = now;
            sessionCount++;
        }
        lastResumeTime = now;
    }

    public synchronized int getSessionCount() {
        return sessionCount;
    }

    public synchronized long getSessionStartTime() {
        return sessionStartTime;
    }
}
