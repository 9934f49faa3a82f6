/*
 * Supplies app, device and A/B values through the methods of com.bytedance.ttnet.a.a. init stores
 * the AppContext and registers the single instance with org.chromium.d and org.chromium.c; after
 * that, each getter reads either the stored AppContext or AppLog. The volatile initialized flag is
 * set only when both registrations succeed, and AppInfoProvider.b() reports it. Getters that read
 * the AppContext need init to have stored a non-null one, or they throw NullPointerException.
 */
package com.ss.android.ex.network.tracking;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.AppContext;
import com.ss.android.ex.network.prefs.CarrierRegionHelper;

import java.util.HashMap;
import java.util.Map;

public class CronetDependAdapter extends com.bytedance.ttnet.a.a {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Written by every init call and read by the getters through getAppInfo(); null until init has
     * run.
     */
    private static AppContext appInfo;
    /**
     * Created when the class loads and the only instance, since the constructor is private; init
     * registers this object.
     */
    public static CronetDependAdapter instance = new CronetDependAdapter();
    /**
     * Volatile so that a thread calling isInitialized sees the value written by init on another
     * thread.
     */
    private static volatile boolean initialized;

    static boolean isInitialized() {
        return initialized;
    }

    private static AppContext getAppInfo() {
        return appInfo;
    }

    public static boolean init(AppContext config) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{config}, null, quickRedirect, true, 25339);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Stored before the initialized check, so a repeated call replaces the AppContext the
        // getters read even though registration is not repeated.
        appInfo = config;
        if (initialized) {
            return true;
        }
        // If either registration throws, the error is logged, initialized stays false and false is
        // returned; a later init runs both registrations again, including one that had already
        // succeeded.
        try {
            org.chromium.d.a().setAdapter(instance);
            org.chromium.c.a().a(instance);
            initialized = true;
        } catch (Throwable e) {
            Logger.w("CronetDependAdapter", "load CronetDependManager exception: " + e);
        }
        return initialized;
    }

    private CronetDependAdapter() {
    }

    @Override
    public void sendAppMonitorEvent(String serviceName, String jsonObject) {
        if (PatchProxy.proxy(new Object[]{serviceName, jsonObject}, this, quickRedirect, false, 25340).isSupported) {
            return;
        }
        // Only logs, and only when Logger.debug() is on; the event goes nowhere else, and the try
        // keeps a logging failure from reaching the caller.
        try {
            if (Logger.debug()) {
                Logger.d("CronetDependAdapter", "Get monitor json = " + serviceName + " logType = " + jsonObject);
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
    }

    @Override
    public boolean loggerDebug() {
        boolean debugEnabled;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25341);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Debug is on when Logger.debug() is true or when getAppInfo().d(), the same value
        // getChannel returns, equals "local_test"; before init this throws unless Logger.debug()
        // is already true, because || stops before the null AppContext is touched.
        if (Logger.debug() || "local_test".equals(getAppInfo().d())) {
            debugEnabled = true;
        } else {
            debugEnabled = false;
        }
        return debugEnabled;
    }

    @Override
    public String getIId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25342);
        if (result.isSupported) {
            return (String) result.result;
        }
        return AppLog.getInstallId();
    }

    @Override
    public String getDeviceId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25343);
        if (result.isSupported) {
            return (String) result.result;
        }
        return AppLog.getServerDeviceId();
    }

    @Override
    public String getUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25344);
        if (result.isSupported) {
            return (String) result.result;
        }
        return AppLog.getUserId();
    }

    @Override
    public String getAppId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25345);
        if (result.isSupported) {
            return (String) result.result;
        }
        // AppLog's app id is turned into its decimal string here, so the ttnet side always
        // receives text.
        return String.valueOf(AppLog.getAppId());
    }

    @Override
    public String getAppName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25346);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getAppInfo().b();
    }

    @Override
    public String getChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25347);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getAppInfo().d();
    }

    @Override
    public String getVersionCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25348);
        if (result.isSupported) {
            return (String) result.result;
        }
        // f() is turned into text with String.valueOf; getUpdateVersionCode,
        // getManifestVersionCode and getAbFlag do the same with h(), i() and l().
        return String.valueOf(getAppInfo().f());
    }

    @Override
    public String getVersionName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25349);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getAppInfo().c();
    }

    @Override
    public String getUpdateVersionCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25350);
        if (result.isSupported) {
            return (String) result.result;
        }
        return String.valueOf(getAppInfo().h());
    }

    @Override
    public String getManifestVersionCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25351);
        if (result.isSupported) {
            return (String) result.result;
        }
        return String.valueOf(getAppInfo().i());
    }

    @Override
    public String getAbVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25352);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getAppInfo().m();
    }

    @Override
    public String getAbClient() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25353);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getAppInfo().k();
    }

    @Override
    public String getAbFlag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25354);
        if (result.isSupported) {
            return (String) result.result;
        }
        return String.valueOf(getAppInfo().l());
    }

    @Override
    public String getAbFeature() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25355);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getAppInfo().o();
    }

    @Override
    public String getUUID() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25356);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getAppInfo().g();
    }

    @Override
    public String getOpenUdid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25357);
        if (result.isSupported) {
            return (String) result.result;
        }
        // AppLog.getSSIDs fills the map passed to it, and only its "openudid" entry is read here.
        Map<String, String> did = new HashMap<>();
        AppLog.getSSIDs(did);
        String openUdid = did.get("openudid");
        // Map.get gives null when getSSIDs did not add the key; that case and an empty value both
        // go to StringUtils.isEmpty, and an empty verdict returns an empty string instead.
        if (StringUtils.isEmpty(openUdid)) {
            openUdid = "";
        }
        return openUdid;
    }

    @Override
    public String getCarrierRegion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25358);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The region comes from CarrierRegionHelper alone; unlike most getters here, it does not
        // read the AppContext and needs no prior init.
        return CarrierRegionHelper.getCarrierRegion();
    }
}
