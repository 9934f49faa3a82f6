// Stand-in for the in-house TTNet SDK (not served): c_2 = what the app supplies to TTNet
// (TTNetInit.setTTNetDepend): context, shared-preference access, host tables, event hooks.
// The OkHttp-backed stand-in only keeps it; TTNetInit.getTTNetDepend() hands it back.
package com.bytedance.ttnet;

import android.content.Context;
import android.location.Address;

import org.json.JSONObject;

import java.util.Map;

public interface c_2 {
    Context a();

    boolean b();

    String a(int apiVersion, String domain) throws Exception;

    int a(Throwable throwable, String[] remoteIp);

    int a(Context context, String key, int defaultValue);

    String a(Context context, String key, String defaultValue);

    void a(Context context, Map<String, ?> values);

    String[] c();

    void a(String ticket, JSONObject params);

    void a(Context context, JSONObject deviceInfo);

    void a(Context context, String event, String key, JSONObject value);

    Address a(Context context);

    Map<String, String> g();

    String d();

    String e();

    String h();

    String f();
}
