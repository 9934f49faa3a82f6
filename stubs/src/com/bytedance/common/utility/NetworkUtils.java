/*
 * Stand-in for the in-house common utility SDK (not served): network state read from
 * ConnectivityManager, plus the body compression kinds callers pass around.
 */
package com.bytedance.common.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class NetworkUtils {
    public enum NetworkType {
        NONE, MOBILE, WIFI
    }

    public enum CompressType {
        GZIP, DEFLATER
    }

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    /** Same as {@link #getNetworkType(Context)}. */
    public static NetworkType f(Context context) {
        return getNetworkType(context);
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkName(Context context) {
        switch (getNetworkType(context)) {
            case WIFI:
                return "wifi";
            case MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    /** Network access kind for request headers: "wifi" or "mobile", null without a network. */
    public static String g(Context context) {
        NetworkType type = getNetworkType(context);
        return type == NetworkType.NONE ? null : getNetworkName(context);
    }

    /** Wi-Fi MAC address as the system reports it, or null when it cannot be read. */
    public static String d(Context context) {
        if (context == null) {
            return null;
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (Throwable t) {
            return null;
        }
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable t) {
            return null;
        }
    }
}
