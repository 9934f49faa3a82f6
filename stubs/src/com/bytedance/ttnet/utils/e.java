// Stand-in for the in-house TTNet SDK (not served): utils.e.a(listener) registers the listener for
// TTNet events (request-ticket mismatches, SDK events). The OkHttp-backed client checks no tickets
// and sends no such events, so the listener is only kept.
package com.bytedance.ttnet.utils;

import com.bytedance.ttnet.b.b;

import org.json.JSONObject;

public final class e {
    private static volatile a listener;

    private e() {
    }

    public static void a(a eventListener) {
        listener = eventListener;
    }

    public interface a {
        void a(String url, String requestTicket, String responseTicket, b requestInfo);

        void a(String tag, String label, int value, boolean flag, JSONObject extJson);
    }
}
