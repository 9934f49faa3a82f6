// Stand-in for the in-house HTTP-DNS SDK (not served): createService(context, appId, ttlSeconds,
// option) makes a lookup service (see HttpDnsService); appId and option are not used.
package com.bytedance.common.httpdns;

import android.content.Context;

public final class HttpDnsManager {
    private HttpDnsManager() {
    }

    public static HttpDnsService createService(Context context, String appId, long ttlSeconds, int option) {
        return new HttpDnsService(ttlSeconds);
    }
}
