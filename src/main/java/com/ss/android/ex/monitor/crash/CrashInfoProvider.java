/*
 * Supplies the crash reporter, through the f_2 callbacks, with request parameters, a device id and
 * a numeric user id taken from the app's logging and device-registration libraries. a() merges the
 * common network parameters with extraParams, and fills in channel and release_build only when
 * neither source set them. b() chooses between the live server device id and one stored in shared
 * preferences. Each method first offers the call to the Robust patch hook in quickRedirect, and
 * returns the patched result when a patch handles it.
 */
package com.ss.android.ex.monitor.crash;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.crash.f_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.deviceregister.a.b;
import com.ss.android.deviceregister.a.r;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashInfoProvider implements f_2 {
    public static ChangeQuickRedirect quickRedirect;

    private Context context;
    private String cachedDeviceId = null;
    private Map<String, String> extraParams = new HashMap<>();

    public CrashInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, Object> a() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25259);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // The order sets precedence: extraParams overwrite common parameters with the same name,
        // and the r defaults below are used only for keys still absent after both.
        Map<String, String> params = new HashMap<>();
        NetUtil.putCommonParams(params, true);
        params.putAll(extraParams);

        if (!params.containsKey("channel")) {
            params.put("channel", r.g());
        }
        if (!params.containsKey("release_build")) {
            params.put("release_build", r.d());
        }

        // The values are copied into a new map so that the String map fits the Map<String, Object>
        // return type.
        Map<String, Object> result = new HashMap<>();
        result.putAll(params);

        return result;
    }

    private String loadDeviceIdFromPrefs() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25263);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        SharedPreferences prefs = context.getSharedPreferences(b.a(), Context.MODE_PRIVATE);
        // A missing key yields "" rather than null, so b() returns an empty string when nothing
        // was stored.
        return prefs.getString("device_id", "");
    }

    /**
     * 获取crash服务端的device_id
     */
    @Override
    public String b() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25261);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // When this check on the context passes, the id comes from TeaAgent; otherwise it comes
        // from the preference file named by b.a().
        if (com.bytedance.crash.util.a.b(context)) {
            return TeaAgent.getServerDeviceId();
        }
        return loadDeviceIdFromPrefs();
    }

    /**
     * 获取登录后的user id
     */
    @Override
    public long c() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25262);
        if (proxy.isSupported) {
            return (Long) proxy.result;
        }
        // Long.parseLong throws NumberFormatException for null as well as for non-numeric text, so
        // a missing id or one such as "abc" falls through to 0.
        try {
            long userId = Long.parseLong(AppLog.getUserId());
            return userId;
        } catch (NumberFormatException nfe) {
            // not a number: fall back to 0
        }

        return 0;
    }

    @Override
    public String d() {
        // Returns the field directly, without the patch hook; the field starts as null.
        return cachedDeviceId;
    }

    @Override
    public Map<String, Integer> e() {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25264);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // A new empty map is returned on each call, so callers get no entries and may change the
        // map freely.
        return new HashMap<>();
    }

    @Override
    public List<String> f() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25265);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        return new ArrayList<>();
    }
}
