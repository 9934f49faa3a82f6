/*
 * Translation requests are sent to the Google translation endpoint through a service built once
 * when the INS constant is created. translate forwards the query, then registers a handler with
 * two branches. One branch passes response.e() to onSuccess when it is present. The other, and an
 * absent value, both become the same NET error, code -1, with an empty message.
 */
package com.ss.android.ex.base.model.impl;

import com.bytedance.frameworks.baselib.network.http.b.a.a.a;
import com.bytedance.frameworks.baselib.network.http.b.c;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.e;
import com.bytedance.retrofit2.q;
import com.bytedance.retrofit2.w;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.base.destructible.IExCallback;
import com.ss.android.ex.base.log.ExLog;
import com.ss.android.ex.base.model.service.IThirdService;
import com.ss.android.ex.network.interceptor.ReferenceTimeInterceptorFactory;

public enum ThirdServiceRequest {
    /**
     * The single enum constant; getInstance returns it, so every caller shares one mService.
     */
    INS;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static ThirdServiceRequest getInstance() {
        return INS;
    }

    /**
     * The builder chain sets the base URL, adds the reference-time interceptor factory and two
     * more components, then builds and creates an IThirdService proxy. It runs once, when the enum
     * is initialized.
     */
    private final IThirdService mService = new q.a()
            .a("https://translation.googleapis.com")
            .a(new ReferenceTimeInterceptorFactory())
            .a(new c())
            .a(a.a())
            .a()
            .a(IThirdService.class);

    public void translate(String query, final IExCallback<JsonObject> callback) {
        if (PatchProxy.proxy(new Object[]{query, callback}, this, changeQuickRedirect, false, 14260).isSupported) {
            return;
        }

        // The query is sent unchanged, and the last argument is always "zh".
        b_2<JsonObject> result = mService.translateViaGoogleApis(
                "YOUR_GOOGLE_API_KEY",
                query,
                "zh");

        result.a(new e<JsonObject>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(b_2<JsonObject> call, w<JsonObject> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 14261).isSupported) {
                    return;
                }

                // A present response whose e() value is null is reported as a NET error, so it
                // cannot be told apart from the failure branch below.
                if (response.e() == null) {
                    callback.onError(IExCallback.ERROR.NET, -1, "");
                    return;
                }
                callback.onSuccess(response.e());
            }

            @Override
            public void a(b_2<JsonObject> call, Throwable t) {
                if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 14262).isSupported) {
                    return;
                }

                // The throwable is written to ExLog before the callback, so the cause is only kept
                // in the log; the callback gets -1 and an empty message.
                ExLog.log("translate onFailure:" + t.toString());

                callback.onError(IExCallback.ERROR.NET, -1, "");
            }
        });
    }
}
