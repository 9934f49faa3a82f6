/*
 * Supplies the common parameters attached to crash reports: it takes the map from
 * CrashInfoProvider and adds aid, update_version_code, app_version, version_code and channel only
 * where the parent left those keys out. The version and channel values come from one lazy lookup
 * of the package info, the application meta-data and the app config, run at the first missing key
 * and cached in fields for later calls.
 */
package com.ss.android.ex.monitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.AppContext;
import com.ss.android.ex.monitor.crash.CrashInfoProvider;

import java.util.Map;

public class AppInfoParams extends CrashInfoProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private AppContext appConfig;

    /**
     * The same appContext.a() value goes to the parent and into context, which the package lookups
     * below use.
     */
    AppInfoParams(AppContext appContext) {
        super(appContext.a());
        context = appContext.a();
        appConfig = appContext;
    }

    private String channel;
    private int versionCode;
    private String versionName;
    private int updateVersionCode;
    /**
     * Set once the lookup has run, even if it failed, so the lookup runs at most once per instance
     * and any failed values stay at their defaults of 0 or null.
     */
    private boolean packageInfoLoaded = false;

    @Override
    public Map<String, Object> getCommonParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25257);
        if (result.isSupported) {
            return (Map<String, Object>) result.result;
        }

        Map<String, Object> params = super.getCommonParams();

        if (!params.containsKey("aid")) {
            params.put("aid", appConfig.j());
        }

        if (!params.containsKey("update_version_code")) {
            // Every gap calls the lookup, but only the first call does any work; later calls
            // return at the packageInfoLoaded check.
            loadDeviceIdFromPrefs();
            params.put("update_version_code", updateVersionCode);
        }

        if (!params.containsKey("app_version")) {
            loadDeviceIdFromPrefs();
            params.put("app_version", versionName);
        }

        if (!params.containsKey("version_code")) {
            loadDeviceIdFromPrefs();
            params.put("version_code", versionCode);
        }

        if (!params.containsKey("channel")) {
            loadDeviceIdFromPrefs();
            params.put("channel", channel);
        }
        return params;
    }

    private void loadDeviceIdFromPrefs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25258).isSupported) {
            return;
        }

        if (this.packageInfoLoaded) {
            return;
        }
        Bundle metaData = null;
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Without GET_META_DATA metaData is null.
            metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {

        }

        if (metaData != null) {
            try {
                // Bundle.getInt returns 0 when the key is absent or holds a non-int value, so
                // updateVersionCode stays 0 in both cases.
                updateVersionCode = metaData.getInt("UPDATE_VERSION_CODE");
            } catch (Exception e) {

            }
        }

        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        }

        String channelName = appConfig.d();
        // Only a non-empty name replaces channel, so a null or empty result leaves it null and
        // getCommonParams then puts null under channel.
        if (channelName != null && channelName.length() > 0) {
            channel = channelName;
        }

        packageInfoLoaded = true;
    }
}
