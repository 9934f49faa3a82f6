/*
 * Stand-in for the in-house legacy crash SDK (not served): crash reporter setup. The stand-in
 * installs no handler and uploads nothing; it keeps the report URL and the params supplier.
 */
package com.ss.android.crash.log;

import android.content.Context;

import java.util.Map;

public final class CrashManager {
    private static volatile CrashManager instance;

    private final Context context;
    private volatile String defaultReportUrl;
    private volatile ICommonParams commonParams;

    private CrashManager(Context context) {
        this.context = context;
    }

    public static CrashManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashManager.class) {
                if (instance == null) {
                    instance = new CrashManager(context != null ? context.getApplicationContext() : null);
                }
            }
        }
        return instance;
    }

    public void setDefaultReportUrl(String url) {
        defaultReportUrl = url;
    }

    public void initCrash(ICommonParams params, boolean javaCrash, boolean nativeCrash) {
        commonParams = params;
    }

    public interface ICommonParams {
        Map<String, Object> getCommonParams();

        String getSessionId();
    }
}
