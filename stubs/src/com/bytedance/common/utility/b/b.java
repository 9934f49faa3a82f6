/*
 * Stand-in for the in-house common utility SDK (not served): a ThreadFactory whose threads are
 * named "<name>-<n>".
 */
package com.bytedance.common.utility.b;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class b implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public b(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name + "-" + count.incrementAndGet());
    }
}
