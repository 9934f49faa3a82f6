/*
 * Stand-in for the in-house update SDK (not served): installs a downloaded APK by handing it to
 * the system installer.
 */
package com.ss.android.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class m {
    private m() {
    }

    public static void a(Context context, File apk) {
        if (context == null || apk == null || !apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException ignored) {
            // no installer available
        }
    }
}
