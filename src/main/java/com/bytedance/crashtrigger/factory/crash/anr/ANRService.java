/*
 * Service whose onCreate blocks the main thread for CrashFactory.sleepMillis, so starting it
 * through ServiceAnrCrash stalls the app.
 */
package com.bytedance.crashtrigger.factory.crash.anr;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.bytedance.crashtrigger.factory.CrashFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ANRService extends Service {
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 4450).isSupported) {
            return;
        }
        super.onCreate();

        Log.e("CrashTrigger", "ServiceANR----------------------------");
        // The value is read at creation time, so applyConfig must run before the service is
        // started.
        SystemClock.sleep(CrashFactory.sleepMillis);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only used by being started.
        return null;
    }

}
