/*
 * Builds a snapshot of the host app and device through the static from() factory, which reads the
 * Android context once and fills the private fields; the getters only hand those values back.
 * Nothing updates an instance after from() returns, so a later network change needs a new call to
 * from().
 */
package com.example.fxjsdk.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * The host app and device as Android describes them. The host's own ids (app id, device, install
 * and user ids) are not known to the SDK and stay 0 / empty.
 */
public class AppInfo implements com.example.fxjsdk.adapter.AppInfo {
    /**
     * Never assigned here, so it stays 0 and getAid() returns the string "0".
     */
    private long appId;
    private String appName = "";
    private String appVersion = "";
    private int versionCode;
    /**
     * Stays "none" unless from() finds a connected active network.
     */
    private String netType = "none";
    private String osVersion = Build.VERSION.RELEASE;
    private String deviceId = "";
    private String installId = "";
    private String hostUserId = "";
    private int statusBarHeight;

    /** Reads name, version, network type and status-bar height from the context. */
    public static AppInfo from(Context context) {
        AppInfo info = new AppInfo();
        // Prefers the application context so no Activity is held, and falls back to the given
        // context when that is null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ApplicationInfo applicationInfo = app.getApplicationInfo();
        if (applicationInfo != null) {
            CharSequence label = app.getPackageManager().getApplicationLabel(applicationInfo);
            info.appName = label != null ? label.toString() : "";
        }
        // Looking up the app's own package can throw; on failure appVersion stays "" and
        // versionCode 0.
        try {
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            info.appVersion = packageInfo.versionName != null ? packageInfo.versionName : "";
            info.versionCode = packageInfo.versionCode;
        } catch (Exception ignore) {
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm != null ? cm.getActiveNetworkInfo() : null;
        if (network != null && network.isConnected()) {
            // Only Wi-Fi gives "wifi"; every other connected type, Ethernet included, is reported
            // as "mobile".
            info.netType = network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        }
        // getIdentifier returns 0 when the platform has no such dimen, which leaves the height at
        // 0.
        int id = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            info.statusBarHeight = app.getResources().getDimensionPixelSize(id);
        }
        return info;
    }

    public long getAppId() {
        return appId;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getAid() {
        return String.valueOf(appId);
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getNetType() {
        return netType;
    }

    @Override
    public String getOsVersion() {
        return osVersion;
    }

    @Override
    public String getInstallId() {
        return installId;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getUserId() {
        // Returns the same field as getHostUserId().
        return hostUserId;
    }

    @Override
    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    @Override
    public boolean isConcaveScreen() {
        return false;
    }
}
