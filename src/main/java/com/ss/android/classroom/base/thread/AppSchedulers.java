/*
 * Builds one RxJava Scheduler per ThreadPools executor at class load, plus RxJava's single
 * scheduler, and hands them out as process-wide instances. Loading this class loads ThreadPools
 * too, and with it every pool declared there.
 */
package com.ss.android.classroom.base.thread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 提供全局的Scheduler实例
 */
public class AppSchedulers {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Each factory call wraps its pool in a fresh PoolExecutors. These fields run once, so each
     * scheduler keeps a single executor for the life of the process.
     */
    private static final Scheduler commonScheduler = Schedulers.from(ThreadPools.PoolExecutors.commonExecutor());
    private static final Scheduler ioScheduler = Schedulers.from(ThreadPools.PoolExecutors.ioExecutor());
    /**
     * Schedulers.single() is RxJava's shared single-thread scheduler, not one of the ThreadPools
     * pools.
     */
    private static final Scheduler singleScheduler = Schedulers.single();
    private static final Scheduler networkScheduler = Schedulers.from(ThreadPools.PoolExecutors.networkExecutor());
    private static final Scheduler traceScheduler = Schedulers.from(ThreadPools.PoolExecutors.traceExecutor());
    private static final Scheduler dbScheduler = Schedulers.from(ThreadPools.PoolExecutors.dbExecutor());

    /**
     * Returns the same instance on every call, with no PatchProxy guard.
     */
    public static Scheduler getNetworkScheduler() {
        return networkScheduler;
    }

    public static Scheduler getMainScheduler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10052);
        if (result.isSupported) {
            return (Scheduler) result.result;
        }
        return createMainScheduler();
    }

    private static Scheduler createMainScheduler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 10053);
        if (result.isSupported) {
            return (Scheduler) result.result;
        }
        // Fetched from AndroidSchedulers on each call rather than cached in a field. It runs work
        // on the Android main thread.
        Scheduler scheduler = AndroidSchedulers.mainThread();
        return scheduler;
    }
}
