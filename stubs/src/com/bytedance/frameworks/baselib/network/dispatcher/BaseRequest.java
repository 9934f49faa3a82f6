// Stand-in for the in-house network base library (not served): a named background job; launch()
// runs run() on a shared pool thread named after the request (HIGH priority gets a higher thread
// priority).
package com.bytedance.frameworks.baselib.network.dispatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class BaseRequest implements IRequest {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "BaseRequest");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String name;
    private final Priority priority;

    public BaseRequest(String name, Priority priority) {
        this.name = name;
        this.priority = priority == null ? Priority.NORMAL : priority;
    }

    public void launch() {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                String oldName = thread.getName();
                int oldPriority = thread.getPriority();
                if (name != null) {
                    thread.setName(name);
                }
                thread.setPriority(priority == Priority.HIGH ? Thread.MAX_PRIORITY - 1
                        : priority == Priority.LOW ? Thread.MIN_PRIORITY : Thread.NORM_PRIORITY);
                try {
                    BaseRequest.this.run();
                } finally {
                    thread.setName(oldName);
                    thread.setPriority(oldPriority);
                }
            }
        });
    }
}
