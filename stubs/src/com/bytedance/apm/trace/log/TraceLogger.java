/*
 * Stand-in for the in-house APM SDK (not served): request trace log. Tracing is never switched on
 * here; the trace log value counts the traces handed out.
 */
package com.bytedance.apm.trace.log;

import java.util.concurrent.atomic.AtomicLong;

public final class TraceLogger {
    private static final TraceLogger INSTANCE = new TraceLogger();

    private final AtomicLong traceLog = new AtomicLong();

    private TraceLogger() {
    }

    public static TraceLogger getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }

    public long getTraceLog() {
        return traceLog.incrementAndGet();
    }
}
