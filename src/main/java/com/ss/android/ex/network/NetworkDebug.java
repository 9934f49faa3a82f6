package com.ss.android.ex.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Network debug switch. When a debug host is set, every service base url is sent to it instead of
 * the release host (for example a server on this machine), and debug logging is on.
 *
 * The host is read from the system property {@value #PROPERTY_DEBUG_HOST} first, then from the
 * {@value #KEY_DEBUG_HOST} entry of the "ex_net_app_preference" preferences, which setDebugHost
 * writes. It is a scheme and authority such as "http://127.0.0.1:8080"; empty means off.
 */
public final class NetworkDebug {
    public static final String PROPERTY_DEBUG_HOST = "ex.network.debug_host";
    public static final String KEY_DEBUG_HOST = "DEBUG_HOST_KEY";
    private static final String PREFERENCES_NAME = "ex_net_app_preference";

    private NetworkDebug() {
    }

    public static boolean isEnabled() {
        return !TextUtils.isEmpty(getDebugHost());
    }

    public static String getDebugHost() {
        String host = System.getProperty(PROPERTY_DEBUG_HOST);
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        SharedPreferences preferences = getPreferences();
        return preferences == null ? null : preferences.getString(KEY_DEBUG_HOST, null);
    }

    /**
     * Stored for later starts; a null or empty host turns the switch off. Services built before
     * keep their url until ServiceApiHolder.clearServices runs.
     */
    public static void setDebugHost(String host) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }
        if (TextUtils.isEmpty(host)) {
            preferences.edit().remove(KEY_DEBUG_HOST).commit();
        } else {
            preferences.edit().putString(KEY_DEBUG_HOST, host).commit();
        }
    }

    /**
     * The url with its scheme and authority replaced by the debug host, path and query kept:
     * "https://www.parent-app.example/api" becomes "http://127.0.0.1:8080/api". Unchanged while the
     * switch is off.
     */
    public static String resolveBaseUrl(String url) {
        String host = getDebugHost();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri debug = Uri.parse(host);
        return Uri.parse(url).buildUpon()
                .scheme(debug.getScheme())
                .encodedAuthority(debug.getEncodedAuthority())
                .build()
                .toString();
    }

    private static SharedPreferences getPreferences() {
        Context context = NetworkManager.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
