/*
 * Stand-in for the in-house common utility SDK (not served): runs tasks off the calling thread on
 * a shared cached pool.
 */
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskRunner {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private TaskRunner() {
    }

    public static void execute(Runnable task) {
        if (task != null) {
            POOL.execute(task);
        }
    }
}
