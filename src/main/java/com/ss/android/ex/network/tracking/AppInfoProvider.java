/*
 * Answers the ttnet c_2 callbacks for this app. It hands out the stored Application and reports
 * whether CronetDependAdapter has registered. It also reads and writes values through
 * MultiProcessSharedProvider and supplies fixed host lists, host aliases and domain suffixes.
 * getInstance is the only place the Application is stored, so it must run before a() is useful;
 * four callbacks have empty bodies and one returns null.
 */
package com.ss.android.ex.network.tracking;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.util.Log;

import com.bytedance.ttnet.c_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.ex.network.NetworkMonitor;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppInfoProvider implements c_2 {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Static and shared by all callers; null until getInstance has run, and a() returns it as is.
     */
    private static Application appContext;
    private static volatile AppInfoProvider instance;

    public static AppInfoProvider getInstance(Application context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 25363);
        if (result.isSupported) {
            return (AppInfoProvider) result.result;
        }
        // Replaced on every call, even once the instance exists, so a() returns the Application
        // from the most recent caller.
        appContext = context;
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built object, and the second check inside the lock stops two threads that both saw null
        // from creating two instances.
        if (instance == null) {
            synchronized (AppInfoProvider.class) {
                if (instance == null) {
                    instance = new AppInfoProvider();
                }
            }
        }
        return instance;
    }

    @Override
    public Context a() {
        return appContext;
    }

    @Override
    public boolean b() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25364);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only once CronetDependAdapter.init has completed both of its registrations without
        // throwing.
        return CronetDependAdapter.isInitialized();
    }

    @Override
    public String a(int apiVersion, String domain) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(apiVersion), domain}, this, quickRedirect, false, 25365);
        if (result.isSupported) {
            return (String) result.result;
        }
        // apiVersion is ignored; every request goes through NetworkMonitor.doGet with -1 as the
        // first argument and domain as the second.
        return NetworkMonitor.doGet(-1, domain);
    }

    @Override
    public int a(Throwable e, String[] outValues) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e, outValues}, this, quickRedirect, false, 25366);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // outValues is passed through unchanged, so whatever checkHttpRequestException writes into
        // it is what the caller reads afterwards.
        return NetUtil.checkHttpRequestException(e, outValues);
    }

    @Override
    public int a(Context context, String key, int defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, new Integer(defaultValue)}, this, quickRedirect, false, 25367);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Reads come from the MultiProcessSharedProvider client for the given context; the String
        // variant below works the same way with getString.
        return MultiProcessSharedProvider.getSharedClient(context).getInt(key, defaultValue);
    }

    @Override
    public String a(Context context, String key, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key, defaultValue}, this, quickRedirect, false, 25368);
        if (result.isSupported) {
            return (String) result.result;
        }
        return MultiProcessSharedProvider.getSharedClient(context).getString(key, defaultValue);
    }

    @Override
    public void a(Context context, Map<String, ?> dataInfo) {
        if (PatchProxy.proxy(new Object[]{context, dataInfo}, this, quickRedirect, false, 25369).isSupported) {
            return;
        }
        try {
            MultiProcessSharedProvider.SharedEditor editor = MultiProcessSharedProvider.getSharedClient(context).edit();
            // A null map writes nothing and apply is never called; an empty map still calls apply
            // with no changes.
            if (dataInfo != null) {
                for (Map.Entry<String, ?> entry : dataInfo.entrySet()) {
                    Object value = entry.getValue();
                    // Only Integer, Long, Float, Boolean and String values are stored; any other
                    // type, and any null value, is skipped without notice.
                    if (value instanceof Integer) {
                        editor.putInt(entry.getKey(), ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        editor.putLong(entry.getKey(), ((Long) value).longValue());
                    } else if (value instanceof Float) {
                        editor.putFloat(entry.getKey(), ((Float) value).floatValue());
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(entry.getKey(), ((Boolean) value).booleanValue());
                    } else if (value instanceof String) {
                        editor.putString(entry.getKey(), (String) value);
                    }
                }
                // All puts from the loop are committed together by this single apply.
                editor.apply();
            }
        } catch (Throwable th) {
            // Any failure, including one from getSharedClient or edit, is logged as a warning and
            // not rethrown to the caller.
            Log.w("AppInfoProvider", "failed to save shared data", th);
        }
    }

    @Override
    public String[] c() {
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls.
        return new String[]{"dm.portal-one.example", "dm.parent-corp.example", "dm.static-cdn.example"};
    }

    @Override
    public void a(String ticket, JSONObject params) {
    }

    @Override
    public void a(Context app, JSONObject did) {
    }

    @Override
    public void a(Context context, String event, String key, JSONObject value) {
    }

    /**
     * Always null, so callers of this callback must cope with having no Address.
     */
    @Override
    public Address a(Context applicationContext) {
        return null;
    }

    @Override
    public Map<String, String> g() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25370);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // LinkedHashMap keeps the six entries in the order they are put, and a fresh map is
        // returned on each call.
        Map<String, String> hostAliases = new LinkedHashMap<>();
        hostAliases.put("ib.api-sdk.example", "i");
        hostAliases.put("www.learning-app.example", "si");
        hostAliases.put("isub.api-sdk.example", "isub");
        hostAliases.put("ichannel.api-sdk.example", "ichannel");
        hostAliases.put("log.api-sdk.example", "log");
        hostAliases.put("mon.api-sdk.example", "mon");
        return hostAliases;
    }

    @Override
    public String d() {
        return ".api-sdk.example";
    }

    @Override
    public String e() {
        return "ib";
    }

    @Override
    public String h() {
        return "";
    }

    @Override
    public String f() {
        return ".static-cdn.example";
    }
}
