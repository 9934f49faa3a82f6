/*
 * Stand-in for the in-house app event log SDK (not served): the common query parameters every
 * request carries (device ids, app and OS facts, plus extra ones the app supplies), and mapping a
 * request failure to a status code.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.common.AppContext;
import com.ss.android.common.params.CommonParams;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class NetUtil {
    /** Extra parameters the app adds to every request. */
    public interface IExtraParams {
        java.util.HashMap<String, String> getExtrparams();
    }

    private static volatile IExtraParams sExtraParams;

    private NetUtil() {
    }

    public static void setExtraparams(IExtraParams extraParams) {
        sExtraParams = extraParams;
    }

    /** Puts the common parameters into the map; keys the map already has are kept. */
    public static void putCommonParams(Map<String, String> params, boolean isApi) {
        if (params == null) {
            return;
        }
        Map<String, String> common = new LinkedHashMap<>();
        IExtraParams extra = sExtraParams;
        if (extra != null) {
            Map<String, String> values = extra.getExtrparams();
            if (values != null) {
                common.putAll(values);
            }
        }
        put(common, "iid", AppLog.getInstallId());
        put(common, "device_id", AppLog.getServerDeviceId());
        put(common, "openudid", AppLog.getOpenUdid());
        Context context = AppLog.getContext();
        if (context != null) {
            put(common, "ac", NetworkUtils.getNetworkName(context));
        }
        put(common, "channel", AppLog.getChannel() != null ? AppLog.getChannel() : CommonParams.getChannel());
        int aid = AppLog.getAppId();
        if (aid > 0) {
            common.put("aid", String.valueOf(aid));
        }
        AppContext ac = AppLog.getAppContext();
        if (ac != null) {
            put(common, "app_name", ac.getAppName());
        }
        String version = AppLog.getCustomVersion() != null ? AppLog.getCustomVersion() : CommonParams.getVersionName();
        put(common, "version_name", version);
        int versionCode = CommonParams.getVersionCode() > 0 ? CommonParams.getVersionCode()
                : (ac != null ? ac.getVersionCode() : 0);
        if (versionCode > 0) {
            common.put("version_code", String.valueOf(versionCode));
        }
        common.put("device_platform", "android");
        common.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        put(common, "os_version", Build.VERSION.RELEASE);
        put(common, "device_type", Build.MODEL);
        put(common, "device_brand", Build.BRAND);
        common.put("language", Locale.getDefault().getLanguage());
        for (Map.Entry<String, String> e : common.entrySet()) {
            if (!params.containsKey(e.getKey())) {
                params.put(e.getKey(), e.getValue());
            }
        }
    }

    /** The url with the common parameters added to its query; ones already present are kept. */
    public static String addCommonParams(String url, boolean isApi) {
        if (url == null) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        putCommonParams(params, isApi);
        Uri uri = Uri.parse(url);
        StringBuilder sb = new StringBuilder(url);
        boolean hasQuery = url.indexOf('?') >= 0;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (uri.getQueryParameter(e.getKey()) != null) {
                continue;
            }
            if (!hasQuery) {
                sb.append('?');
                hasQuery = true;
            } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
        }
        return sb.toString();
    }

    /**
     * The HTTP status the failure carries (its getStatusCode() or statusCode), 1 for any other
     * failure and 0 for none. remoteIp is left as it is.
     */
    public static int checkHttpRequestException(Throwable tr, String[] remoteIp) {
        if (tr == null) {
            return 0;
        }
        for (Throwable t = tr; t != null; t = t.getCause()) {
            try {
                Method m = t.getClass().getMethod("getStatusCode");
                Object code = m.invoke(t);
                if (code instanceof Integer && (Integer) code > 0) {
                    return (Integer) code;
                }
            } catch (Exception ignored) {
                // no status on this throwable
            }
            try {
                Object code = t.getClass().getField("statusCode").get(t);
                if (code instanceof Integer && (Integer) code > 0) {
                    return (Integer) code;
                }
            } catch (Exception ignored) {
                // no status on this throwable
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return 1;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null && !value.isEmpty()) {
            map.put(key, value);
        }
    }
}
