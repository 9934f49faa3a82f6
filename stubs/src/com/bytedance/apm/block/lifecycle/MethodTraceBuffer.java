/*
 * Stand-in for the in-house APM SDK (not served): ring buffer of main-thread method in/out
 * records. Each entry packs the in/out bit, the method id and the time since the base time (ms).
 */
package com.bytedance.apm.block.lifecycle;

import android.os.SystemClock;

public final class MethodTraceBuffer {
    private static final int CAPACITY = 100_000;
    private static final long BASE_TIME = SystemClock.uptimeMillis();
    private static final MethodTraceBuffer INSTANCE = new MethodTraceBuffer();

    private final long[] buffer = new long[CAPACITY];
    private int index;

    private MethodTraceBuffer() {
    }

    public static MethodTraceBuffer getInstance() {
        return INSTANCE;
    }

    public static long getBaseTime() {
        return BASE_TIME;
    }

    public static void methodIn(int methodId, boolean isBlockEnd) {
        INSTANCE.put(true, methodId);
    }

    public static void methodOut(int methodId, boolean isBlockEnd) {
        INSTANCE.put(false, methodId);
    }

    private synchronized void put(boolean in, int methodId) {
        long time = SystemClock.uptimeMillis() - BASE_TIME;
        buffer[index] = (in ? 1L << 63 : 0L) | ((methodId & 0xFFFFFL) << 43) | (time & 0x7FFFFFFFFFFL);
        index = (index + 1) % CAPACITY;
    }

    public synchronized IndexRecord mark(String source) {
        return new IndexRecord(index, SystemClock.uptimeMillis() - BASE_TIME, source);
    }

    /**
     * Entries from startIndex up to endIndex, wrapping around the ring; empty when either index
     * is negative.
     */
    public synchronized long[] copyData(int startIndex, int endIndex) {
        if (startIndex < 0 || endIndex < 0) {
            return new long[0];
        }
        int count = endIndex >= startIndex ? endIndex - startIndex + 1 : CAPACITY - startIndex + endIndex + 1;
        long[] data = new long[count];
        for (int i = 0; i < count; i++) {
            data[i] = buffer[(startIndex + i) % CAPACITY];
        }
        return data;
    }

    public static final class IndexRecord {
        public final int index;
        public final long time;
        public final String source;

        IndexRecord(int index, long time, String source) {
            this.index = index;
            this.time = time;
            this.source = source;
        }
    }
}
