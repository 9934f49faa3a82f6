/*
 * Starts ANRService, and the service's onCreate performs the stall.
 */
package com.bytedance.crashtrigger.factory.crash.anr;

import android.content.Context;
import android.content.Intent;

import com.bytedance.crashtrigger.factory.crash.CrashCase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServiceAnrCrash extends CrashCase {
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public void trigger(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeRedirect, false, 4453).isSupported) {
            return;
        }
        Intent intent = new Intent(context, ANRService.class);
        // startService returns at once, so trigger does not block. The sleep happens later on the
        // main thread when ANRService.onCreate runs.
        context.startService(intent); //开始服务

    }
}
