/*
 * Gives static entry points that hand tasks to the worker, the signaling and the configure
 * threads. Loading the class starts the first two, and the configure tasks run on a single daemon
 * executor.
 */
package com.ss.video.rtc.oner.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The engine's threads: the worker (OnerWorkerThread) runs every engine call in order, the
 * signaling thread (OnerSignalingThread) the signaling work, and a single thread the configure
 * requests.
 */
public class OnerThreadpool {
    /**
     * A single thread runs configure tasks one at a time, in order. As a daemon it does not keep
     * the process alive.
     */
    private static final ExecutorService sConfigureExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "oner-configure");
        thread.setDaemon(true);
        return thread;
    });

    static {
        // Runs once when the class is first used, so both threads are started before any post
        // reaches them.
        OnerWorkerThread.start();
        OnerSignalingThread.start();
    }

    public static void postToWorker(Runnable task) {
        OnerWorkerThread.submit(task);
    }

    public static void postToWorkDelayed(Runnable task, int delay, TimeUnit unit) {
        OnerWorkerThread.schedule(task, delay, unit);
    }

    /**
     * The Callable is wrapped in a FutureTask and run on the worker. The caller waits with get(),
     * and an exception thrown by the task comes back from get() as an ExecutionException.
     */
    public static <T> Future<T> submitWorkerTask(Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        OnerWorkerThread.execute(future);
        return future;
    }

    public static void postToSignaling(Runnable task) {
        OnerSignalingThread.submit(task);
    }

    public static void postToConfigure(Runnable task) {
        sConfigureExecutor.execute(task);
    }
}
