/*
 * Supplies the app's channel name, string properties and update version code from a lazily created
 * singleton. The constructor loads two sources in order: an integer-keyed map of strings read from
 * the installed package file, then the "ss.properties" asset. getChannel tries the first source,
 * then the second, then falls back to "update". The channel is reused once it is non-empty, and
 * the version code once it is positive. Every method first hands its arguments to PatchProxy.proxy
 * and returns that result instead of running its own body when isSupported is true.
 */
package com.ss.android.ex.base.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.context.AppEnvironment;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class AppProperties {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AppProperties instance;
    private Map<Integer, String> apkConfigs = new HashMap<>();
    private final Properties properties;

    private AppProperties() {
        properties = new Properties();
        // The APK map loads before the asset. A failure opening or parsing the asset is only
        // printed, which leaves properties empty so every lookup falls back to its default.
        loadApkConfigs();
        try (InputStream in = AppEnvironment.getAppContext().getAssets().open("ss.properties")) {
            properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AppProperties getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14603);
        if (proxy.isSupported) {
            return (AppProperties) proxy.result;
        }
        // The outer check skips locking once the instance exists, and the inner check under the
        // lock stops two racing threads from each building one.
        if (instance == null) {
            synchronized (AppProperties.class) {
                if (instance == null) {
                    instance = new AppProperties();
                }
            }
        }
        return instance;
    }

    private void loadApkConfigs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14604).isSupported) {
            return;
        }
        Logger.d("AppProperties", "getPackageCodePath = " + AppEnvironment.getAppContext().getPackageCodePath());
        // Replaces the initial empty map. getApkConfigJson tests for null as well as empty, so
        // either result just disables the APK source.
        apkConfigs = ApkUtil.readApkIdValues(AppEnvironment.getAppContext().getPackageCodePath());
    }

    private String cachedChannel;

    public String getChannel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14605);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            // The cache is reused only when non-empty. If both sources come back empty it stays
            // empty, so every call repeats both lookups and returns "update".
            if (!TextUtils.isEmpty(cachedChannel)) {
                return cachedChannel;
            }
            // An APK entry without the channel key yields "" from optString. That falls through to
            // the properties file the same way a missing entry (null) does.
            cachedChannel = getChannelFromApkConfig();
            if (!TextUtils.isEmpty(cachedChannel)) {
                Logger.d("AppProperties", "getChannelFromApkConfig " + cachedChannel);
                return cachedChannel;
            }
            cachedChannel = getChannelFromProperties();
            Logger.d("AppProperties", "AppProperties channel " + cachedChannel);
            // Example: no APK entry and no meta_umeng_channel in the asset makes getProperty
            // return null, so "update" is returned but not cached.
            return TextUtils.isEmpty(cachedChannel) ? "update" : cachedChannel;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception yields "" rather than "update", and the cache keeps whatever was
            // assigned before the throw.
            return "";
        }
    }

    private String getChannelFromApkConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14606);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        JSONObject json = getApkConfigJson(1903654775);
        if (json == null) {
            return null;
        }
        return json.optString("meta_umeng_channel", "");
    }

    private JSONObject getApkConfigJson(Integer key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 14607);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        // Returns null for a null or empty map, a missing key, an empty value or text that is not
        // valid JSON, so callers only need one null check.
        if (apkConfigs == null || apkConfigs.size() == 0) {
            return null;
        }
        if (!apkConfigs.containsKey(key)) {
            return null;
        }
        String configInfo = apkConfigs.get(key);
        if (TextUtils.isEmpty(configInfo)) {
            return null;
        }
        try {
            return new JSONObject(configInfo);
        } catch (JSONException e) {
            return null;
        }
    }

    private String getChannelFromProperties() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14608);
        // Reads the asset table directly and returns null when meta_umeng_channel is absent.
        return proxy.isSupported ? (String) proxy.result : (properties == null ? "" : properties.getProperty("meta_umeng_channel"));
    }

    private Object getProperty(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 14609);
        if (proxy.isSupported) {
            return proxy.result;
        }
        try {
            // The containsKey guard makes absent names give null instead of reaching get.
            Object property = properties.containsKey(name) ? properties.get(name) : null;
            if (Logger.debug()) {
                Logger.d("AppProperties", name + " = " + property);
            }
            return property;
        } catch (Exception e) {
            return null;
        }
    }

    public String getPropertyOrDefault(String name, String defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name, defaultValue}, this, changeQuickRedirect, false, 14610);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Object property = getProperty(name);
        // The default is used both when the name is missing and when its value is not a String.
        // For example, ("x", "d") with no x gives "d".
        return property instanceof String ? (String) property : defaultValue;
    }

    private int cachedUpdateVersionCode = 0;

    public int getUpdateVersionCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14614);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // Only positive values are cached, so the 0 returned after a failed read is retried on the
        // next call.
        if (cachedUpdateVersionCode > 0) {
            return cachedUpdateVersionCode;
        }
        try {
            PackageManager packageManager = AppEnvironment.getAppContext().getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(AppEnvironment.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            // Null meta-data, a missing key (null unboxing) or a non-Integer value throws here, as
            // does an unknown package name. The catch turns all of these into 0.
            cachedUpdateVersionCode = (Integer) metaData.get("UPDATE_VERSION_CODE");
            return cachedUpdateVersionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
