/*
 * Singleton that starts the TTNet stack for the application and supplies its two callbacks.
 * netCallback adds the common parameters to URLs and parameter maps, and can wait for device
 * initialisation. apiMonitorCallback turns each failed or successful API call into a JSON record,
 * adding request timings and bandwidth estimates, and passes it to b_2. When an https URL fails,
 * the callback also passes its http form to a. init must be called once with the Application,
 * because it also gives NetworkMonitor its context and sets the field the monitor callback reads.
 */
package com.ss.android.ex.network;

import android.app.Application;
import android.util.Log;

import com.bytedance.apm.b_2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.connectionclass.c;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.b.b;
import com.bytedance.ttnet.config.a;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.ex.network.tracking.AppInfoProvider;
import com.ss.android.ex.network.tracking.CronetDependAdapter;
import com.ss.android.ex.network.tracking.NetExtraParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TtNetManager {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Tag used only for the debug log in the failure monitor.
     */
    private static final String logTag = "i";
    /**
     * Eagerly created instance; the constructor is private, so getInstance is the only way to
     * reach it.
     */
    private static final TtNetManager instance = new TtNetManager();

    /**
     * Null until init runs; addNetworkStats and the https branch of the failure monitor pass it to
     * a.a and AppInfoProvider.
     */
    private Application appContext;

    public static TtNetManager getInstance() {
        return instance;
    }

    private TtNetManager() {
    }

    /**
     * The parameter named appContext is the AppContext type and shadows the field; only
     * CronetDependAdapter.init receives it, while the field is set from application.
     */
    void init(Application application, com.ss.android.common.AppContext appContext,
            com.bytedance.frameworks.baselib.network.http.e.f monitorCallback) {
        if (PatchProxy.proxy(new Object[]{application, appContext, monitorCallback}, this, quickRedirect, false, 25308).isSupported) {
            return;
        }
        this.appContext = application;
        NetworkMonitor.setContext(this.appContext);
        // The depend and the Cronet adapter are installed before tryInitTTNet is handed the
        // callbacks. Both callback fields are built during construction, so they are non-null
        // here.
        TTNetInit.setTTNetDepend(AppInfoProvider.getInstance(this.appContext));
        CronetDependAdapter.init(appContext);
        b.b();
        TTNetInit.tryInitTTNet(application, application, netCallback, apiMonitorCallback, monitorCallback, false);
        a.a(application);
    }


    /**
     * Of its six methods, the two reporting methods with a duration argument do nothing, and the
     * varargs variant returns the URL unchanged.
     */
    private final com.bytedance.frameworks.baselib.network.http.e.b<b> netCallback =
            new com.bytedance.frameworks.baselib.network.http.e.b<b>() {

        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void a(String url, long duration, b requestInfo) {

        }

        @Override
        public String a(String url, boolean isApi) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{url, Byte.valueOf(isApi ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 25314);
            if (result.isSupported) {
                return (String) result.result;
            }
            try {
                // extractUserId sees the original URL before AppLog adds the common parameters,
                // and restoreUserId sees the result. If any step throws, the parameters are added
                // again without those two calls.
                NetExtraParams.getInstance().extractUserId(url);
                String commonParamsUrl = AppLog.addCommonParams(url, isApi);
                NetExtraParams.getInstance().restoreUserId(commonParamsUrl);
                return commonParamsUrl;
            } catch (Exception e) {
                e.printStackTrace();
                return AppLog.addCommonParams(url, isApi);
            }
        }

        @Override
        public void a(Map<String, String> map, boolean isApi) {

            if (PatchProxy.proxy(new Object[]{map, Byte.valueOf(isApi ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 25315).isSupported) {
                return;
            }
            // Writes the common parameters into the caller's map in place.
            NetUtil.putCommonParams(map, isApi);
        }

        @Override
        public void a(String url, Throwable throwable, long duration, b requestInfo) {
        }

        @Override
        public void a() {

            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25316).isSupported) {
                return;
            }
            // Blocks until AppLog's device initialisation is done, or as AppLog's
            // tryWaitDeviceInit decides.
            AppLog.tryWaitDeviceInit();
        }

        @Override
        public String a(String url, boolean isApi, Object... args) {
            return url;
        }

    };

    /**
     * Reports failed calls, with the exception details, and successful calls, with a fixed status
     * of 200, to b_2.
     */
    private final com.bytedance.frameworks.baselib.network.http.e.k<b> apiMonitorCallback =
            new com.bytedance.frameworks.baselib.network.http.e.k<b>() {

        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void a(long duration, long sendTime, String url, String traceCode, b requestInfo, Throwable throwable) {

            if (!PatchProxy.proxy(new Object[]{new Long(duration), new Long(sendTime), url, traceCode, requestInfo, throwable}, this, quickRedirect,
                    false,
                    25317).isSupported) {
                Log.d(logTag, "monitorApiError url: " + url, throwable);

                // One-slot array that NetUtil.checkHttpRequestException receives together with the
                // exception; the status code it returns drives the https branch and the reports.
                String[] remoteIp = new String[1];
                int statusCode = NetUtil.checkHttpRequestException(throwable, remoteIp);
                JSONObject appendParams = new JSONObject();

                if (throwable != null && !StringUtils.isEmpty(throwable.getClass().getName())) {
                    // Adds the exception's class name as ex_name; a null throwable adds nothing.
                    appendParams(appendParams, new String[]{"ex_name", throwable.getClass().getName()});
                }
                // When no remote IP came back, requestInfo.b fills it in. The extra fields from
                // requestInfo.c are added only in this case and only when positive, so an index of
                // 0 is omitted.
                if (StringUtils.isEmpty(remoteIp[0]) && requestInfo != null) {
                    remoteIp[0] = requestInfo.b;
                    if (requestInfo.c != null) {
                        if (((com.bytedance.ttnet.b.e) requestInfo.c).n > 0) {
                            appendParams(appendParams, "index", String.valueOf(((com.bytedance.ttnet.b.e) requestInfo.c).n));
                        }
                        if (((com.bytedance.ttnet.b.e) requestInfo.c).m > 0) {
                            appendParams(appendParams, "httpIndex", String.valueOf(((com.bytedance.ttnet.b.e) requestInfo.c).m));
                        }
                    }
                }
                addTimingInfo(requestInfo, appendParams);
                try {
                    // Only an https URL with a status outside 200 to 399 takes this branch: 0, 199
                    // and 503 qualify, while 200 and 302 don't.
                    if (url.startsWith("https")) { // 失败的 https 地址降级为 http
                        if (statusCode >= 400 || statusCode < 200) {
                            // Failed request
                            if (Logger.debug() && throwable != null) {
                                Logger.d("AppConfig", "status = " + statusCode + " tr = " + throwable.getMessage());
                            }
                            String httpUrl = url.replaceFirst("https", "http");
                            a.a(appContext).j(httpUrl);
                        }
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }

                // Requests with no requestInfo, or whose y flag is false, are reported through
                // both b_2.b and b_2.a. When y is true, each report is sent only if b_2.b returns
                // true for the matching name.
                if (requestInfo == null || !requestInfo.y) {
                    b_2.b(duration, sendTime, url, remoteIp[0], traceCode, statusCode, appendParams);
                    b_2.a(duration, sendTime, url, remoteIp[0], traceCode, statusCode, appendParams);
                } else {
                    if (b_2.b("downloadFileError")) {
                        b_2.b(duration, sendTime, url, remoteIp[0], traceCode, statusCode, appendParams);
                    }
                    if (b_2.b("downloadFileSuccess")) {
                        b_2.a(duration, sendTime, url, remoteIp[0], traceCode, statusCode, appendParams);
                    }
                }
            }
        }

        @Override
        public void a(long duration, long sendTime, String url, String traceCode, b requestInfo) {

            if (!PatchProxy.proxy(new Object[]{new Long(duration), new Long(sendTime), url, traceCode, requestInfo}, this, quickRedirect,
                    false,
                    25318).isSupported) {
                // remoteIp starts out empty, so requestInfo.b is used whenever requestInfo is
                // non-null.
                String[] remoteIp = new String[1];

                if (com.bytedance.common.utility.StringUtils.isEmpty(remoteIp[0]) && requestInfo != null) {
                    remoteIp[0] = requestInfo.b;
                }
                JSONObject appendParams = new JSONObject();
                addTimingInfo(requestInfo, appendParams);

                // The status passed to b_2 is always 200 here.
                b_2.a(duration, sendTime, url, remoteIp[0], traceCode, 200, appendParams);

                if (Logger.debug()) {
                    Logger.d("ExTtNetSDK", "monitorApiOk " + appendParams.toString());
                }
            }
        }

    };

    /**
     * Adds nothing unless both arguments are non-null. The network stats go in first. The timing_*
     * keys are added only when requestInfo.v is 0, and req_info only when x is non-null. A
     * JSONException keeps the keys already put.
     */
    private void addTimingInfo(b requestInfo, JSONObject json) {
        if (PatchProxy.proxy(new Object[]{requestInfo, json}, this, quickRedirect, false, 25309).isSupported) {
            return;
        }
        if (requestInfo != null && json != null) {
            addNetworkStats(json);
            try {
                json.put("requestStart", requestInfo.f);
                json.put("responseBack", requestInfo.g);
                json.put("completeReadResponse", requestInfo.h);
                json.put("requestEnd", requestInfo.i);
                json.put("recycleCount", requestInfo.j);
                if (requestInfo.v == 0) {
                    json.put("timing_dns", requestInfo.k);
                    json.put("timing_connect", requestInfo.l);
                    json.put("timing_ssl", requestInfo.m);
                    json.put("timing_send", requestInfo.n);
                    json.put("timing_waiting", requestInfo.r);
                    json.put("timing_receive", requestInfo.p);
                    json.put("timing_total", requestInfo.s);
                    json.put("timing_isSocketReused", requestInfo.q);
                    json.put("timing_totalSendBytes", requestInfo.t);
                    json.put("timing_totalReceivedBytes", requestInfo.u);
                    json.put("timing_remoteIP", requestInfo.b);
                }
                if (requestInfo.x != null) {
                    json.put("req_info", requestInfo.x);
                }
                json.put("download", requestInfo.y);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * cronet_crash is always written as false. A throw at any key keeps the keys already put, and
     * the rest are skipped.
     */
    private void addNetworkStats(JSONObject json) {
        if (PatchProxy.proxy(new Object[]{json}, this, quickRedirect, false, 25310).isSupported) {
            return;
        }
        if (json == null) {
            return;
        }
        try {
            json.put("nt_band_width", c.b().c());
            json.put("cdn_nt_band_width", com.bytedance.frameworks.baselib.network.connectionclass.a.a().c());
            json.put("cronet_open", a.a(appContext).g());
            json.put("cronet_plugin_install", AppInfoProvider.getInstance(appContext).b());
            json.put("cronet_crash", false);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Reads keyValues as key, value pairs. A null json gets a new object, and a null, empty or
     * odd-length array adds nothing: {"ex_name", "X"} adds one key, while {"a", "b", "c"} adds
     * none.
     */
    private static JSONObject appendParams(JSONObject json, String... keyValues) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json, keyValues}, null, quickRedirect, true, 25311);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        try {
            if (keyValues != null && keyValues.length > 0 && keyValues.length % 2 == 0) {
                for (int i = 0; i < keyValues.length; i += 2) {
                    json.put(keyValues[i], keyValues[i + 1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
