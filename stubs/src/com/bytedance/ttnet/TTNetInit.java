// Stand-in for the in-house TTNet SDK (not served): TTNetInit keeps what the app installs: the
// depend (c_2), the network callback (common params; installed into
// com.bytedance.frameworks.baselib.network.http.e_2) and the monitor callbacks that the
// OkHttp-backed client (com.bytedance.ttnet.c.c) reports each request to.
package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.e_2;
import com.bytedance.ttnet.b.b;

public final class TTNetInit {
    private static volatile c_2 depend;
    private static volatile Context context;
    private static volatile com.bytedance.frameworks.baselib.network.http.e.b<b> networkCallback;
    private static volatile com.bytedance.frameworks.baselib.network.http.e.k<b> apiMonitor;
    private static volatile com.bytedance.frameworks.baselib.network.http.e.f monitor;

    private TTNetInit() {
    }

    public static void setTTNetDepend(c_2 ttNetDepend) {
        depend = ttNetDepend;
    }

    public static c_2 getTTNetDepend() {
        return depend;
    }

    public static void tryInitTTNet(Context appContext, Application application,
            com.bytedance.frameworks.baselib.network.http.e.b<b> netCallback,
            com.bytedance.frameworks.baselib.network.http.e.k<b> apiMonitorCallback,
            com.bytedance.frameworks.baselib.network.http.e.f monitorCallback,
            boolean flag) {
        context = appContext != null ? appContext : application;
        networkCallback = netCallback;
        apiMonitor = apiMonitorCallback;
        monitor = monitorCallback;
        e_2.setNetworkCallback(netCallback);
    }

    public static Context getContext() {
        return context;
    }

    public static com.bytedance.frameworks.baselib.network.http.e.b<b> getNetworkCallback() {
        return networkCallback;
    }

    public static com.bytedance.frameworks.baselib.network.http.e.k<b> getApiMonitor() {
        return apiMonitor;
    }
}
