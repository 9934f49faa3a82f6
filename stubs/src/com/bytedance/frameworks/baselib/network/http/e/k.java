// Stand-in for the in-house network base library (not served): e.k = the api monitor callback the
// app hands to TTNetInit.tryInitTTNet (told about each finished request).
package com.bytedance.frameworks.baselib.network.http.e;

public interface k<T> {
    /** A request failed. */
    void a(long duration, long sendTime, String url, String traceCode, T requestInfo, Throwable throwable);

    /** A request succeeded. */
    void a(long duration, long sendTime, String url, String traceCode, T requestInfo);
}
