/*
 * Sets up crash reporting at startup: common parameters sent with reports, a session id taken from
 * AppLog, a crash filter, and listeners for native crashes and ANRs. The anonymous callbacks are
 * handed to the crash library and are called by it, not by this method.
 */
package com.ss.android.ex.parent.third.crash;

import android.content.Context;

import com.bytedance.article.common.nativecrash.JniToJava;
import com.ss.android.common.applog.AppLog;
import com.ss.android.crash.log.ANRManager;
import com.ss.android.crash.log.CrashHandler;
import com.ss.android.crash.log.CrashManager;

import java.util.HashMap;
import java.util.Map;

public class NpthHelper {
    public static void init(Context context) {

        String reportUrl = "";
        CrashManager.getInstance(context).setDefaultReportUrl(reportUrl);
        CrashManager.getInstance(context).initCrash(new CrashManager.ICommonParams() {
            @Override
            public Map<String, Object> getCommonParams() {
                // A new map is built on each call, holding only the os entry.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("os", "android");
                return map;
            }

            @Override
            public String getSessionId() {
                // Uses the context parameter captured by this anonymous class, which Java allows
                // only because it is effectively final.
                AppLog.getInstance(context);
                return AppLog.getSessionKey();
            }
        }, true, true);

        CrashHandler.setIExceptionHandler(new CrashHandler.IExceptionHandler() {
            @Override
            public boolean isFilterThisCrash(Throwable e) {
                // Returns true for every throwable, whatever its type.
                return true;
            }
        });

        JniToJava.registerCallBack(new JniToJava.INativeCrashCallBack() {
            @Override
            public void callback(String fileName, String stack) {
            }
        });

        ANRManager.addAnrInfoListener(new ANRManager.AnrInfoLinstener() {
            @Override
            public void onAnrEvent(int from, String traceFileName, String anrInfo) {
            }
        });
    }
}
