/*
 * Stand-in for the in-house common utility SDK (not served): a background task. Subclasses
 * override run(); start() runs it on a new thread with the task's name, submitRunnable() on a
 * shared cached pool.
 */
package com.bytedance.common.utility.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class e implements Runnable {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "utility-pool-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private final String name;

    public e() {
        this("utility-task-" + COUNT.incrementAndGet());
    }

    public e(String name) {
        this.name = name;
    }

    @Override
    public void run() {
    }

    public void start() {
        new Thread(this, name).start();
    }

    public static void submitRunnable(Runnable runnable) {
        if (runnable != null) {
            POOL.execute(runnable);
        }
    }
}
