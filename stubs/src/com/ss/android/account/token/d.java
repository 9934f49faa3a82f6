/*
 * Stand-in for the in-house sign-in SDK (not served): request interceptor that adds the
 * session token (header "X-Account-Token") to requests for the hosts set in b, while the token
 * handling is on and someone is logged in. Other requests pass unchanged.
 */
package com.ss.android.account.token;

import android.net.Uri;

import com.bytedance.sdk.account.local.AccountRecords;

import java.util.ArrayList;
import java.util.List;

public class d extends com.bytedance.frameworks.baselib.network.http.b.a_2 {

    static final String HEADER = "X-Account-Token";

    @Override
    public com.bytedance.retrofit2.a.c a(com.bytedance.retrofit2.a.c request) {
        b settings = a.settings();
        String token = AccountRecords.get().sessionToken();
        if (request == null || settings == null || !settings.enabled || token == null) {
            return request;
        }
        String url = request.b();
        if (url == null || !settings.covers(Uri.parse(url).getHost())) {
            return request;
        }
        List<com.bytedance.retrofit2.a.b> headers = new ArrayList<>();
        if (request.c() != null) {
            headers.addAll(request.c());
        }
        headers.add(new com.bytedance.retrofit2.a.b(HEADER, token));
        com.bytedance.retrofit2.a.c.a builder = request.i();
        builder.a(headers);
        return builder.a();
    }
}
