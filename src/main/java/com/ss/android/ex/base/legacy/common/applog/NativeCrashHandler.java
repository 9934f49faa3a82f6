/*
 * Installs a native crash handler once per process: it loads the ssnativecrash library and passes
 * the native installHandler the absolute path of ss_native_crash.log in the app's files directory.
 * A return of 0 is logged as success; other codes and any Throwable, such as a failed library
 * load, are logged as warnings rather than thrown.
 */
package com.ss.android.ex.base.legacy.common.applog;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class NativeCrashHandler {
    private static final String TAG = "NativeCrashHandler";

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String CRASH_LOG_NAME = "ss_native_crash.log";

    private static Context sContext;
    private static volatile boolean sInited;
    private static native int installHandler(String crashLogFile);

    public static void tryInstall(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 12822).isSupported) {
            return;
        }
        if (sInited) {
            return;
        } else {
            // Set before the context checks, so only the first call attempts installation, even
            // when it then returns for lack of a context.
            sInited = true;
        }
        if (sContext == null) {
            if (context != null) {
                // Keeps the application context rather than the one passed in, so a caller's
                // Activity is not retained by this static field.
                sContext = context.getApplicationContext();
            }

        }
        if (sContext == null) {
            return;
        }
        try {
            File logFile = new File(sContext.getFilesDir(), CRASH_LOG_NAME);
            System.loadLibrary("ssnativecrash");
            int ret = installHandler(logFile.getAbsolutePath());
            if (ret == 0) {
                Logger.d(TAG, "install ok");
            } else {
                Logger.w(TAG, "install fail: " + ret);
            }
        } catch (Throwable t) {
            Logger.w(TAG, "install failed: " + t);
        }
    }

}
