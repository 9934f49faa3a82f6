// Stand-in for the in-house network base library (not served): e.b = the network callback the app
// hands to TTNetInit.tryInitTTNet (common params for urls and maps, request outcome notices).
// T is the request-info type (com.bytedance.ttnet.b.b).
package com.bytedance.frameworks.baselib.network.http.e;

import java.util.Map;

public interface b<T> {
    /** A request succeeded. */
    void a(String url, long duration, T requestInfo);

    /** The url with the common query params added. */
    String a(String url, boolean isApi);

    /** Puts the common params into the map. */
    void a(Map<String, String> params, boolean isApi);

    /** A request failed. */
    void a(String url, Throwable throwable, long duration, T requestInfo);

    /** Waits until the device is registered (may block). */
    void a();

    /** The url, rewritten for the given extra arguments. */
    String a(String url, boolean isApi, Object... args);
}
