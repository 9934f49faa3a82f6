/*
 * Stand-in for the in-house device-register SDK (not served): register settings. g() is the
 * channel and d() the release-build tag, both read from the application's meta-data
 * ("UMENG_CHANNEL", "RELEASE_BUILD") once d_2.b(Context) has run; empty strings otherwise.
 */
package com.ss.android.deviceregister.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class r {
    private static volatile String channel = "";
    private static volatile String releaseBuild = "";

    private r() {
    }

    public static String g() {
        return channel;
    }

    public static String d() {
        return releaseBuild;
    }

    public static void load(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                Object ch = meta.get("UMENG_CHANNEL");
                Object rb = meta.get("RELEASE_BUILD");
                if (ch != null) {
                    channel = String.valueOf(ch);
                }
                if (rb != null) {
                    releaseBuild = String.valueOf(rb);
                }
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
            // keep the defaults
        }
    }
}
