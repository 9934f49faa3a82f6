/*
 * Broadcast receiver that finishes one given activity when any broadcast it is registered for
 * arrives.
 */
package com.ss.android.ex.base.legacy.common.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExitAppReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor; null means every broadcast is ignored.
     */
    private Activity activity;

    public ExitAppReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 12807).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        // An activity that is already finishing is left alone, so repeated broadcasts call
        // finish() at most once per activity.
        if (activity.isFinishing()) {
            return;
        }
        activity.finish();
    }
}
