// Stand-in for the dreamtobe thread-pool library (not served under these names): h = the pool
// factory: a(max, keepAlive, unit, prefix) and a(core, max, keepAlive, unit, prefix) make pools
// (java.util.concurrent.ThreadPoolExecutor) whose threads are named prefix-N.
package cn.dreamtobe.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class h {
    private h() {
    }

    public static a a(int maxThreads, long keepAlive, TimeUnit unit, String prefix) {
        return a(maxThreads, maxThreads, keepAlive, unit, prefix);
    }

    public static a a(int coreThreads, int maxThreads, long keepAlive, TimeUnit unit, String prefix) {
        final AtomicInteger count = new AtomicInteger();
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(maxThreads, maxThreads, keepAlive, unit,
                new LinkedBlockingQueue<Runnable>(), r -> {
                    Thread t = new Thread(r, prefix + "-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                });
        executor.allowCoreThreadTimeOut(true);
        return (name, runnable) -> executor.execute(runnable);
    }
}
