/*
 * Builds threads named from a fixed prefix plus a per-factory counter, so threads from one pool
 * can be told apart; for example, the prefix "dl" gives "dl-1", "dl-2" and so on.
 */
package com.ss.android.downloadlib.executor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean daemon;
    /**
     * Shared by every newThread call; incrementAndGet keeps numbers unique and starting at 1 even
     * when threads are created concurrently.
     */
    private AtomicInteger counter = new AtomicInteger();
    private String namePrefix;

    public NamedThreadFactory(String namePrefix, boolean daemon) {
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 12065);
        if (proxy.isSupported) {
            return (Thread) proxy.result;
        }
        int threadNumber = this.counter.incrementAndGet();
        String threadName = this.namePrefix + "-" + threadNumber;
        Thread thread = new Thread(runnable, threadName);
        // A new Thread copies its daemon status and priority from the creating thread. When daemon
        // is false, these are reset to non-daemon and normal priority; otherwise the inherited
        // values stay.
        if (!this.daemon) {
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
        }
        return thread;
    }
}
