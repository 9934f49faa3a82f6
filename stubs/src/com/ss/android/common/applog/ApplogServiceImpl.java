/*
 * Stand-in for the in-house app event log SDK (not served): whether AppLog.init() has run.
 */
package com.ss.android.common.applog;

public final class ApplogServiceImpl {
    public static volatile boolean isServicePrepared;

    private ApplogServiceImpl() {
    }
}
