/*
 * Keeps one process-wide single-thread scheduled executor whose worker thread is named
 * oner-worker. start swaps in a fresh executor after shutting down any earlier one. execute runs a
 * task directly when the caller is already the worker, while submit and schedule always go through
 * the executor. Work handed over while the executor is absent or shut down is dropped.
 */
package com.ss.video.rtc.oner.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class OnerWorkerThread extends ExecuteThread {

    private static final String THREAD_NAME = "oner-worker";
    private static volatile ScheduledExecutorService mExecutor;

    /**
     * Each created thread is saved in mThread, the reference isCurrentThread checks. Its daemon
     * flag matches the creating thread.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            mThread = new Thread(runnable);
            mThread.setName(THREAD_NAME);
            mThread.setDaemon(Thread.currentThread().isDaemon());
            return mThread;
        }
    };
    private static Thread mThread;

    /**
     * @brief Shut down the previous executor and create a new one.
     */
    public synchronized static void start() {
        // This waits for the old executor to terminate, up to the helper's two timeouts, before
        // creating the replacement.
        shutdownExecutor(mExecutor);
        mExecutor = Executors.newSingleThreadScheduledExecutor(THREAD_FACTORY);
    }

    /**
     * @brief Release the thread.
     */
    public synchronized static void shutdown() {
        // The shut-down executor stays in mExecutor, so later submissions are skipped by
        // executeTask's isShutdown check.
        shutdownExecutor(mExecutor);
    }

    private static boolean isCurrentThread() {
        return Thread.currentThread() == mThread;
    }

    public static void execute(Runnable task) {
        if (task == null) {
            return;
        }
        // A call from the worker thread runs the task immediately, so it is not queued behind the
        // task that issued it.
        if (isCurrentThread()) {
            task.run();
        } else {
            executeTask(mExecutor, task);
        }
    }

    /**
     * @brief Submit a task to the thread queue.
     */
    public static void submit(Runnable task) {
        if (task == null) {
            return;
        }
        executeTask(mExecutor, task);
    }

    public static void schedule(Runnable task, int delay, TimeUnit unit) {
        schedule(mExecutor, task, delay, unit);
    }
    
}
