/*
 * Keeps process-wide cn.dreamtobe.threadpool.a pools, each made once at class load and labelled by
 * threadNamePrefix. Five of them are exposed through getters. PoolExecutors turns such a pool into
 * a java.util.concurrent.Executor by wrapping it in e.a, which is how AppSchedulers hands these
 * pools to RxJava. createSchedulerPool goes the other way, letting an RxJava Scheduler stand where
 * a pool of this type is expected, as the computation pool does.
 */
package com.ss.android.classroom.base.thread;

import cn.dreamtobe.threadpool.e;
import cn.dreamtobe.threadpool.h;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    /**
     * Each of these pools is built by h.a from numeric settings, a TimeUnit and its label;
     * commonPool's label is "ex-common".
     */
    private static final cn.dreamtobe.threadpool.a commonPool =
            h.a(
                    10, 5, TimeUnit.SECONDS,
                    threadNamePrefix("common")
            );
    /**
     * ioPool is the only pool given four numbers rather than three.
     */
    private static final cn.dreamtobe.threadpool.a ioPool =
            h.a(
                    2, 10, 2, TimeUnit.SECONDS,
                    threadNamePrefix("io")
            );
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Backed by Schedulers.computation() instead of h.a. It is private with no getter and no
     * PoolExecutors factory, so only code in this class can reach it.
     */
    private static final cn.dreamtobe.threadpool.a computationPool =
            createSchedulerPool(
                    threadNamePrefix("computation"),
                    Schedulers.computation()
            );

    private static final cn.dreamtobe.threadpool.a networkPool =
            h.a(
                    6, 5, TimeUnit.SECONDS,
                    threadNamePrefix("network")
            );
    private static final cn.dreamtobe.threadpool.a tracePool =
            h.a(
                    2, 5, TimeUnit.SECONDS,
                    threadNamePrefix("trace")
            );
    private static final cn.dreamtobe.threadpool.a dbPool =
            h.a(
                    1, 5, TimeUnit.SECONDS,
                    threadNamePrefix("db")
            );

    /**
     * The getters return the shared pool objects themselves and carry no PatchProxy guard.
     */
    public static cn.dreamtobe.threadpool.a getCommonPool() {
        return commonPool;
    }

    public static cn.dreamtobe.threadpool.a getIoPool() {
        return ioPool;
    }

    public static cn.dreamtobe.threadpool.a getDbPool() {
        return dbPool;
    }

    public static cn.dreamtobe.threadpool.a getNetworkPool() {
        return networkPool;
    }

    public static cn.dreamtobe.threadpool.a getTracePool() {
        return tracePool;
    }

    /**
     * The constructor is private, so the static factories below are the only way to build one.
     * Each factory builds a new PoolExecutors over a shared pool, so two calls to ioExecutor give
     * two wrappers around the same ioPool.
     */
    static class PoolExecutors {
        public static ChangeQuickRedirect patchRedirect;
        private e.a executor;

        private PoolExecutors(cn.dreamtobe.threadpool.a threadPool) {
            executor = new e.a(threadPool);
        }

        public Executor getExecutor() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10061);
            if (result.isSupported) {
                return (Executor) result.result;
            }
            // The e.a wrapper is made once in the constructor, and its a() supplies the Executor
            // on each call.
            return executor.a();
        }

        static Executor commonExecutor() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10062);
            if (result.isSupported) {
                return (Executor) result.result;
            }
            return new PoolExecutors(getCommonPool()).getExecutor();
        }

        static Executor ioExecutor() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10063);
            if (result.isSupported) {
                return (Executor) result.result;
            }
            return new PoolExecutors(getIoPool()).getExecutor();
        }

        static Executor dbExecutor() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10064);
            if (result.isSupported) {
                return (Executor) result.result;
            }
            return new PoolExecutors(getDbPool()).getExecutor();
        }

        static Executor networkExecutor() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10065);
            if (result.isSupported) {
                return (Executor) result.result;
            }
            return new PoolExecutors(getNetworkPool()).getExecutor();
        }

        static Executor traceExecutor() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10066);
            if (result.isSupported) {
                return (Executor) result.result;
            }
            return new PoolExecutors(getTracePool()).getExecutor();
        }
    }

    // Wraps a Scheduler as a thread pool: each task runs on a new worker of the scheduler
    public static cn.dreamtobe.threadpool.a createSchedulerPool(final String poolName, final Scheduler scheduler) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {poolName, scheduler}, null, patchRedirect, true, 10054);
        if (result.isSupported) {
            return (cn.dreamtobe.threadpool.a) result.result;
        }
        // The returned pool keeps no state besides the captured scheduler. Each call to a creates
        // a Worker, schedules the runnable on it once with no delay, and does not keep the Worker
        // afterwards.
        return new cn.dreamtobe.threadpool.a() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void a(final String name, final Runnable runnable) {
                if (PatchProxy.proxy(new Object[] {name, runnable}, this, patchRedirect, false, 10056).isSupported) {
                    return;
                }
                scheduler.createWorker().schedule(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;
                    @Override
                    public void run() {
                        // The inner Runnable has its own PatchProxy guard, checked when the task
                        // runs; when that guard does not take over, the Runnable simply delegates
                        // to the caller's runnable.
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10060).isSupported) {
                            return;
                        }
                        runnable.run();
                    }
                });
            }
        };
    }

    /**
     * Prepends "ex-", so "io" becomes "ex-io".
     */
    private static String threadNamePrefix(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {name}, null, patchRedirect, true, 10055);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "ex-" + name;
    }

}
