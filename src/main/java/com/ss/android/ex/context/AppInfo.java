/*
 * Holds the app's identity, version, channel and device ID in one process-wide instance, which
 * init creates once and getInstance returns. Identity values are fixed at construction. Version
 * and channel fields keep their defaults until loadVersionInfo fills them from the helper lookups
 * and the package's PackageInfo. The device ID is static and loaded lazily by getDeviceId, or up
 * front by a foreground loadVersionInfo. Each method that calls PatchProxy.proxy returns early,
 * with the redirected result where it has one, when the redirect reports the call as supported.
 */
package com.ss.android.ex.context;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.AppContext;

/**
 * 保存应用的版本、渠道和设备等基础信息
 */
public class AppInfo implements AppContext {
    /**
     * Static, so one redirect serves every instance; it is passed to each PatchProxy.proxy call in
     * this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These identity fields are final and set only by the private constructor, so they never
     * change after init.
     */
    protected final String appKey;

    protected final String appId;
    protected final String appName;

    protected final int productId;

    /**
     * Stays "local" unless loadVersionInfo is given a non-empty channel.
     */
    protected String channel = "local";
    /**
     * Null until loadVersionInfo copies channel into it; while it is null, getChannelName falls
     * back to channel.
     */
    protected String overrideChannel = null;
    protected String versionName;
    /**
     * -1 marks a code that is not loaded yet. loadVersionInfo always replaces versionCode,
     * replaces packageVersionCode when PackageInfo is found, and replaces updateVersionCode only
     * if its lookup succeeds.
     */
    protected int versionCode = -1;
    protected int updateVersionCode = -1;
    protected int packageVersionCode = -1;
    /**
     * Stays "" when the PackageInfo lookup fails.
     */
    protected String packageVersionName = "";

    /**
     * Static, so all instances share it; null means it has not been looked up yet.
     */
    protected static String deviceId;
    /**
     * Set only by init; getInstance returns null before that.
     */
    private static AppInfo instance = null;
    private Application application;

    private AppInfo(Application application, String appId, String appKey, String appName, int productId) {
        this.application = application;
        this.appId = appId;
        this.appKey = appKey;
        this.appName = appName;
        this.productId = productId;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; any later call is
     * ignored, even with different arguments.
     */
    public static synchronized void init(Application application, String appId, String appKey, String appName, int productId) {
        if (PatchProxy.proxy(new Object[]{application, appId, appKey, appName, new Integer(productId)}, null, changeQuickRedirect, true, 24692).isSupported) {
            return;
        }
        if (instance != null) {
            return;
        }
        instance = new AppInfo(application, appId, appKey, appName, productId);
    }

    public static AppInfo getInstance() {
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    @Override
    public Context getContext() {
        return application;
    };
    
    /**
     * Reads the app_name string resource, which can differ from the appName passed to init.
     */
    public String getAppLabel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24693);
        if (result.isSupported) {
            return (String) result.result;
        }
        return application.getResources().getString(R.string.app_name);
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    /**
     * Version shown to users and web pages, the version name.
     */
    public String getAppVersion() {
        return versionName;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    /**
     * After loadVersionInfo both fields hold the same value; before it, this returns channel,
     * which is "local" by default.
     */
    @Override
    public String getChannelName() {
        return (overrideChannel == null) ? channel : overrideChannel;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Loads only while deviceId is null. A null result from loadDeviceId is cached as "", so later
     * calls return "" without querying TelephonyManager again.
     */
    @Override
    public String getDeviceId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24694);
        if (result.isSupported) {
            return (String) result.result;
        }
        if(deviceId == null) {
            loadDeviceId();

            if(deviceId == null)
                deviceId = "";
        }
        return deviceId;
    }
    /**
     * Any Throwable from the lookup, such as a SecurityException when the phone-state permission
     * is missing, is swallowed and leaves deviceId unchanged.
     */
    @SuppressLint("HardwareIds")
    public void loadDeviceId() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24695).isSupported) {
            return;
        }
        try {
            TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public int getUpdateVersionCode() {
        return updateVersionCode;
    }

    @Override
    public int getPackageVersionCode() {
        return packageVersionCode;
    }

    public String getPackageVersionName() {
        return packageVersionName;
    }

    @Override
    public int getProductId() {
        return productId;
    }

    private Context getApplicationContext() {
        return application;
    }

    /**
     * Fills the version fields and the channel; run it before reading them, since until then they
     * hold -1, null or their defaults.
     */
    public void loadVersionInfo(boolean forBackground, String channel){
        if (PatchProxy.proxy(new Object[]{new Byte(forBackground ? (byte) 1 : (byte) 0), channel}, this, changeQuickRedirect, false, 24696).isSupported) {
            return;
        }
        // A foreground call also caches the device ID before the version lookups.
        if (!forBackground) {
            getDeviceId();
        }
        
        // Stays null if the package lookup fails; each fallback below checks it.
        PackageInfo pi = null;
        try {
            pi = application.getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            versionName = com.bytedance.common.utility.a.b.a(getApplicationContext(), "SS_VERSION_NAME");
        } catch (Exception e) {

        }
        // An empty or failed lookup falls back to the package's versionName.
        if (StringUtils.isEmpty(versionName) && null != pi) {
            versionName = pi.versionName;
        }

        try {
            versionCode = com.bytedance.common.utility.a.b.b(getApplicationContext(), "SS_VERSION_CODE");
        } catch (Exception e) {
        }

        // -1 and 0 count as unset. For example, a lookup returning 0 with a PackageInfo
        // versionCode of 57 gives 57, and with no PackageInfo it gives 1.
        if (versionCode == -1 || versionCode == 0) {
            versionCode = pi != null ? pi.versionCode : 1;
        }

        try {
            // There is no fallback here: if the lookup throws, updateVersionCode keeps its
            // previous value, which is -1 at first.
            updateVersionCode = com.bytedance.common.utility.a.b.b(getApplicationContext(), "UPDATE_VERSION_CODE");
        } catch (Exception e) {

        }

        if (pi != null) {
            packageVersionCode = pi.versionCode;
            packageVersionName = pi.versionName;
        }
        // Only null is replaced, so an empty name from the lookup survives when there is no
        // PackageInfo.
        if (versionName == null)
            versionName = "-1";
        // A null or empty argument keeps the current channel.
        if (channel != null && channel.length() > 0)
            this.channel = channel;

        overrideChannel = this.channel;
    }

    /**
     * This accessor and the four after it return fixed empty values ("" or 0) and read no state.
     */
    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public String getRegion() {
        return "";
    }

    @Override
    public String getTimezone() {
        return "";
    }

    @Override
    public long getLoginTime() {
        return 0;
    }

    @Override
    public String getCarrier() {
        return "";
    }
}
