/*
 * Stand-in for the in-house hot-patch SDK (not served): what the app supplies to the patch
 * manager — a() the application, b() the app version, c() the device id, d() whether this is the
 * main process, and a(...) a POST of the patch query.
 */
package com.bytedance.frankie;

import android.app.Application;

import com.bytedance.common.utility.NetworkUtils;

public interface f {
    Application a();

    String b();

    String c();

    boolean d();

    String a(int maxRetry, String url, byte[] body, NetworkUtils.CompressType compressType, String contentType)
            throws Exception;
}
