/*
 * Static helpers behind the single-thread executor wrappers, for queuing, delaying and shutting
 * down work. Failures are logged instead of thrown to the caller.
 */
package com.ss.video.rtc.oner.utils;

import com.ss.video.rtc.base.utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class ExecuteThread {
    private static final String TAG = "ExecuteThread";

    /**
     * Seconds waited in each of the two termination phases, so a stuck executor can block the
     * caller for about 20 seconds in total.
     */
    private static final int THREAD_SHUTDOWN_TIME = 10;

    /**
     * A null or already shut-down executor makes this a no-op. Otherwise a graceful shutdown is
     * tried first and a forced shutdownNow second.
     */
    static void shutdownExecutor(ExecutorService executor) {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            boolean isTerminated = false;
            try {
                isTerminated = executor.awaitTermination(THREAD_SHUTDOWN_TIME, TimeUnit.SECONDS);
                if (!isTerminated) {
                    executor.shutdownNow();
                    isTerminated = executor.awaitTermination(THREAD_SHUTDOWN_TIME, TimeUnit.SECONDS);
                    if (!isTerminated) {
                        LogUtil.c(TAG, "failed to shutdown worker thread");
                    }
                }
                LogUtil.b(TAG, "worker thread quit");
            } catch (InterruptedException e) {
                // Interrupted while waiting: force an immediate stop. The interrupt flag is
                // restored.
                executor.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }
    }

    static void executeTask(ExecutorService executor, Runnable task) {
        // When the executor is null or shut down, the task is dropped silently.
        if (executor != null && !executor.isShutdown()) {
            try {
                // The wrapper catches any Throwable from the task and logs it, so the error does
                // not escape into the executor's worker thread.
                executor.execute(() -> {
                    try {
                        task.run();
                    } catch (Throwable th) {
                        LogUtil.a(TAG, "failed to execute worker", th);

                    }
                });
            } catch (RejectedExecutionException e) {
                LogUtil.b(TAG, "rejected run task on worker");
            }
        }
    }

    /**
     * The executor must be non-null. Only a rejection, such as after shutdown, is caught and
     * logged.
     */
    static void schedule(ScheduledExecutorService executor, Runnable task, long delay,
                         TimeUnit unit) {
        try {
            executor.schedule(task, delay, unit);
        } catch (RejectedExecutionException e) {
            LogUtil.a(TAG,"unable to schedule task:", e);
        }
    }

}
