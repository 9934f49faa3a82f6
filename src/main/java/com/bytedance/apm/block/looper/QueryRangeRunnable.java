/*
 * Runs queryRange with preset package-level fields, so a range query can be handed to another
 * thread's executor.
 */
package com.bytedance.apm.block.looper;

import com.bytedance.apm.block.callback.Callbacks;

import java.util.List;

public class QueryRangeRunnable implements Runnable {
    LooperMethodTracer tracer;
    List records;
    long startTime;
    long endTime;
    Callbacks.Callback<long[]> callback;

    @Override
    public void run() {
        tracer.queryRange(records, startTime, endTime, callback);
    }
}
