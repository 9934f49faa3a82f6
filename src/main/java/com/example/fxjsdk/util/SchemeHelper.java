package com.example.fxjsdk.util;

import android.net.Uri;

/**
 * The in-app link scheme the SDK opens itself: sslocal://webview?url=<page>&<page options>.
 */
public class SchemeHelper {
    public static final String SCHEME = "sslocal";

    public static boolean isSupportedScheme(String scheme) {
        return SCHEME.equals(scheme);
    }

    /** The page a supported link names (its "url" parameter), else the link itself. */
    public static String convertToLink(Uri uri) {
        String url = uri.getQueryParameter("url");
        return url != null && !url.isEmpty() ? url : uri.toString();
    }
}
