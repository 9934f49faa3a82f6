package com.ss.android.downloadlib.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The download library's thread pools.
 */
public class DownloadExecutors {

    /** Runs the library's AsyncTasks: up to four at once, idle threads end after 15 s. */
    public static final ExecutorService TASK_EXECUTOR = new ThreadPoolExecutor(4, 4, 15, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("download-task", true));

    static {
        ((ThreadPoolExecutor) TASK_EXECUTOR).allowCoreThreadTimeOut(true);
    }
}
