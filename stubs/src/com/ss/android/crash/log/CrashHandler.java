/*
 * Stand-in for the in-house legacy crash SDK (not served): holds the app's crash filter. No
 * handler is installed, so the filter is only stored.
 */
package com.ss.android.crash.log;

public final class CrashHandler {
    private static volatile IExceptionHandler exceptionHandler;

    private CrashHandler() {
    }

    public static void setIExceptionHandler(IExceptionHandler handler) {
        exceptionHandler = handler;
    }

    public interface IExceptionHandler {
        boolean isFilterThisCrash(Throwable throwable);
    }
}
