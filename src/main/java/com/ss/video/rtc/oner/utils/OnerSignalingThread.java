/*
 * Wraps one process-wide single-thread scheduled executor whose thread is named oner-signaling.
 * start replaces the executor, shutting down any previous one first. execute runs a task inline
 * when already on that thread, while submit always queues and schedule delays the task. Tasks are
 * dropped while the executor is missing or shut down.
 */
package com.ss.video.rtc.oner.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class OnerSignalingThread extends ExecuteThread {

    private static final String THREAD_NAME = "oner-signaling";
    private static volatile ScheduledExecutorService mExecutor;

    /**
     * The factory records each thread it creates in mThread, which isCurrentThread compares
     * against. The new thread copies the daemon status of the thread that creates it.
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
        // Shutting down first can block for up to the helper's two timeouts before the new
        // executor exists.
        shutdownExecutor(mExecutor);
        mExecutor = Executors.newSingleThreadScheduledExecutor(THREAD_FACTORY);
    }

    /**
     * @brief Release the thread.
     */
    public synchronized static void shutdown() {
        // mExecutor is not nulled here. Later execute and submit calls are ignored because
        // executeTask checks isShutdown.
        shutdownExecutor(mExecutor);
    }


    public static void execute(Runnable task) {
        if (task == null) {
            return;
        }
        // Running inline on the signaling thread itself keeps the task in order with the currently
        // running one, rather than queuing it behind the task that submitted it.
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

    private static boolean isCurrentThread() {
        return Thread.currentThread() == mThread;
    }
}
