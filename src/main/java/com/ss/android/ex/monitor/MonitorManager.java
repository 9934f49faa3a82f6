/*
 * Wires monitoring and crash reporting into the app through one shared instance. init waits for a
 * server device id, then builds the header via MonitorHeaderInfoUtil and registers an APM config
 * whose callback supplies a fresh header map, session key and numeric user id on demand. initApm
 * applies a separate startup config, and initCrash registers AppInfoParams as the source of crash
 * parameters. The static initialized flag makes init take effect at most once per process.
 */
package com.ss.android.ex.monitor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.crash.j_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.AppContext;
import com.ss.android.deviceregister.d_2;

import java.util.Map;

import org.json.JSONObject;

public class MonitorManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final MonitorManager instance = new MonitorManager();

    public static MonitorManager getInstance() {
        return instance;
    }

    private MonitorManager() {
    }

    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 25250).isSupported) {
            return;
        }

        if (initialized) {
            return;
        }

        // Without a server device id, init returns before setting initialized, so a later call can
        // try again once one exists.
        if (TextUtils.isEmpty(AppLog.getServerDeviceId()))
        {
            return;
        }
        try {
            d_2.b(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initialized is set even when setupApmHeader returns early on a null header, so that case
        // is not retried.
        setupApmHeader(application);
        initialized = true;
    }
    public void initApm(Context application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 25251).isSupported) {
            return;
        }

        com.bytedance.apm.config.b.a initConfigBuilder = com.bytedance.apm.config.b.t();
        initConfigBuilder.a(1000);
        initConfigBuilder.b(1);
        initConfigBuilder.b(30000L);
        initConfigBuilder.a(true);
        initConfigBuilder.a(1000L);
        // The built config is passed with the Context to the same APM entry object that
        // setupApmHeader uses.
        com.bytedance.apm.a_2.a().a(application, initConfigBuilder.a());
    }

    private static boolean initialized = false;
    private void setupApmHeader(final Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 25252).isSupported) {
            return;
        }

        JSONObject headerInfo = null;
        try {
            headerInfo = MonitorHeaderInfoUtil.buildHeaderInfo(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null header, from an empty seed map or an exception, leaves the APM header
        // unconfigured.
        if (headerInfo == null) {
            return;
        }
        com.bytedance.apm.config.d.a builder = com.bytedance.apm.config.d.a();
        builder.a(true);
        builder.a(headerInfo);
        builder.e(true);
        builder.d(true);
        builder.c(true);
        builder.b(true);
        builder.a(2500L);
        builder.a(new com.bytedance.apm.core.b() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, String> a() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25254);
                if (result.isSupported) {
                    return (Map<String, String>) result.result;
                }

                // Rebuilds the header on each call rather than reusing headerInfo, so values such
                // as network access and timezone reflect the moment of the call; any exception
                // yields null.
                try {
                    return MonitorHeaderInfoUtil.getHeaderMap(application);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public String b() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25255);
                if (result.isSupported) {
                    return (String) result.result;
                }

                return AppLog.getSessionKey();
            }

            @Override
            public long c() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25256);
                if (result.isSupported) {
                    return (Long) result.result;
                }

                // Long.parseLong throws for null, empty or non-numeric ids, so those report 0; for
                // example "10086" gives 10086 and "abc" gives 0.
                long uid = 0;
                String userId = AppLog.getUserId();
                try {
                    uid = Long.parseLong(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return uid;
            }
        });

        com.bytedance.apm.a_2.a().a(builder.a());
    }

    public void initCrash(AppContext appContext) {
        if (PatchProxy.proxy(new Object[]{appContext}, this, changeQuickRedirect, false, 25253).isSupported) {
            return;
        }

        j_2.b().a(false);
        // AppInfoParams is built from the same appContext and handed to the crash setup together
        // with that context.
        j_2.a(appContext.a(), new AppInfoParams(appContext), true, true, true, true);
    }
}
