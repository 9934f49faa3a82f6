package com.ss.android.ex.base.legacy.common.util;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ss.android.ex.context.AppEnvironment;

/**
 * Closes the app's screens: every AbsActivity finishes on the exit-app broadcast.
 */
public class AppExitUtils {

    public static void exitApp() {
        LocalBroadcastManager.getInstance(AppEnvironment.getAppContext())
                .sendBroadcast(new Intent("com.ss.android.common.app.action.exit_app"));
    }
}
