/*
 * Caches the device's current network type in static state and offers blocking-style HTTP helpers
 * built on TTNet's Retrofit services. The first query made after setContext registers a
 * connectivity receiver, which re-reads the type and notifies every listener. Later queries
 * re-read the type only when the cached value is older than the refresh interval. Until setContext
 * supplies a context, nothing is read, and the type stays at its initial MOBILE value. The GET and
 * POST helpers split the URL into host, path and query map, create a service for that host, and
 * return the response as a String. postBody can gzip or deflate the body first and sets the
 * matching Content-Encoding header.
 */
package com.ss.android.ex.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.c;
import com.bytedance.frameworks.baselib.network.http.util.h;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.b.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.network.prefs.ReceiverRegistrar;
import com.ss.android.ex.network.third.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

public class NetworkMonitor {
    /**
     * Passed to every PatchProxy.proxy call in this class; a method runs its own body only when
     * the proxy result is not supported, and otherwise returns the patched result.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Set through setContext. While it is null, refreshNetworkType does nothing, so isWifi returns
     * false and isNetworkAvailable returns true, both from the initial MOBILE type.
     */
    private static Context appContext;
    static void setContext(Context context) {
        appContext = context;
    }


    /**
     * Maximum age of the cached type before a query re-reads it. It is 120000 ms normally and
     * drops to 15000 ms if receiver registration throws. Example: with lastCheckTime 0, a query at
     * 130000 re-reads because 130000 > 120000.
     */
    private static long refreshIntervalMs = 120000L;
    /**
     * Wall-clock milliseconds of the last read of currentNetworkType, stamped by both the
     * broadcast path and the polling path.
     */
    private static long lastCheckTime;

    /**
     * Created once, on the first refresh that has a context, and assigned even when registration
     * fails. Being non-null is what sends later refreshes down the polling branch.
     */
    private static BroadcastReceiver networkReceiver;
    /**
     * Cached type read by isWifi and isNetworkAvailable; it stays MOBILE until the first real
     * read.
     */
    private static NetworkUtils.NetworkType currentNetworkType = NetworkUtils.NetworkType.MOBILE;

    /**
     * addListener passes listeners to a, removeListener passes them to b, and onReceive iterates
     * the collection.
     */
    private static c<NetworkChangeListener> listeners = new c<>();

    public static void addListener(NetworkChangeListener listener) {

        // Refreshing first means the first addListener call with a context set also registers the
        // connectivity receiver, so broadcasts can reach this listener.
        if (!PatchProxy.proxy(new Object[]{listener}, null, quickRedirect, true, 25319).isSupported) {
            refreshNetworkType();
            listeners.a(listener);
        }
    }

    public static void removeListener(NetworkChangeListener listener) {

        if (!PatchProxy.proxy(new Object[]{listener}, null, quickRedirect, true, 25320).isSupported) {
            listeners.b(listener);
        }
    }

    /**
     * Has two branches: first-time setup registers the receiver and reads the type immediately;
     * every later call only re-reads when the interval has elapsed.
     */
    private static void refreshNetworkType() {

        if (!PatchProxy.proxy(new Object[0], null, quickRedirect, true, 25321).isSupported) {
            if (appContext != null) {
                if (networkReceiver == null) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    networkReceiver = new BroadcastReceiver() {

                        public static ChangeQuickRedirect quickRedirect;

                        public void onReceive(final Context context, Intent intent) {

                            if (PatchProxy.proxy(new Object[]{context, intent}, this, quickRedirect, false, 25331)
                                    .isSupported) {
                                return;
                            }
                            // Null intents and any other action are ignored, so only connectivity
                            // broadcasts update the cache.
                            if (intent != null && "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                                currentNetworkType = NetworkUtils.f(context);
                                lastCheckTime = System.currentTimeMillis();
                                if (Logger.debug()) {
                                    Logger.d("NetworkUtilsCompat",
                                            "NetworkUtilsCompat.onReceive: mCurrNetworkType = " + currentNetworkType);
                                }
                                if (listeners != null) {
                                    // Every listener gets the same freshly read type, even when it
                                    // equals the previous one, because no comparison is made
                                    // before notifying.
                                    for (Iterator<NetworkChangeListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                                        NetworkChangeListener listener = iterator.next();
                                        listener.onNetworkChanged(currentNetworkType);
                                    }
                                }
                            }
                        }
                    };

                    try {
                        // Registers with the application context, not a shorter-lived one. If this
                        // throws, broadcasts never arrive, and the 15 s interval lets polling
                        // notice changes sooner.
                        ReceiverRegistrar.registerReceiverSafely(appContext.getApplicationContext(), networkReceiver,
                                filter);
                    } catch (Throwable tr) {
                        // registration failed: poll the network type more often
                        refreshIntervalMs = 15000L;
                    }
                    // Reads the type right after setup whether or not registration succeeded, so
                    // the first query returns a real value instead of the MOBILE default.
                    currentNetworkType = NetworkUtils.f(appContext);
                    lastCheckTime = System.currentTimeMillis();
                } else {
                    long now = System.currentTimeMillis();
                    // Runs even when the receiver works, so a broadcast that was missed is
                    // corrected after the interval; queries inside the interval return the cached
                    // value unchanged.
                    if (now - lastCheckTime > refreshIntervalMs) {
                        currentNetworkType = NetworkUtils.f(appContext);
                        lastCheckTime = now;
                    }
                }
            }
        }
    }

    public static boolean isWifi() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 25322);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            refreshNetworkType();
            return NetworkUtils.NetworkType.WIFI == currentNetworkType;
        }
    }

    public static boolean isNetworkAvailable() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 25323);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            refreshNetworkType();
            return NetworkUtils.NetworkType.NONE != currentNetworkType;
        }
    }

    public static String doGet(int timeout, String url) throws Exception {

        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{timeout, url}, null, quickRedirect, true, 25324);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else {
            // Same request with addCommonParams set to true.
            return doGetWithParams(timeout, url, true);
        }
    }

    public static String doGetWithParams(int timeout, String url, boolean addCommonParams) throws Exception {

        // The boolean travels to the patch proxy boxed as byte 1 or 0.
        PatchProxyResult patchResult = PatchProxy.proxy(
                new Object[]{timeout, url, new Byte(addCommonParams ? (byte) 1 : (byte) 0)}, null,
                quickRedirect, true, 25325);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else if (StringUtils.isEmpty(url)) {
            return null;
        } else {

            LinkedHashMap<String, String> queries = new LinkedHashMap();
            // h.a gets an empty ordered map that is later sent as the query map; its Pair supplies
            // the host (first) and the path (second).
            Pair<String, String> pair = h.a(url, queries);
            if (pair == null) {
                return null;
            }
            String host = (String) pair.first;
            String path = (String) pair.second;

            // A service is created on every call, for the host parsed from this URL.
            INetworkApi api = (INetworkApi) RetrofitProvider.createService(host, INetworkApi.class);

            String result = null;
            if (api != null) {
                // The value of a().e() on the returned call is cast to String; an empty LinkedList
                // and null fill the remaining arguments.
                result = (String) api.doGet(addCommonParams, timeout, path, queries, new LinkedList(), null).a().e();
            }
            return result;
        }
    }

    public static String postForm(int timeout, String url, List<NameValuePair> formParams) throws Exception {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{timeout, url, formParams}, null, quickRedirect, true, 25326);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else {
            // Form pairs become an ordered map, where a repeated name keeps its last value, and
            // are posted with no call handle and no request info.
            return doPost(timeout, url, toHeaderMap(formParams), null, null);
        }
    }

    /**
     * When calls has at least one slot, calls[0] receives a handle whose a() invokes e() on this
     * request's call. requestInfo is passed through to the service unchanged.
     */
    private static String doPost(int timeout, String url, Map<String,
            String> formParams, d[] calls, com.bytedance.ttnet.b.e requestInfo) throws Exception {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{timeout, url, formParams, calls, requestInfo}, null,
                quickRedirect,
                true, 25327);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else if (StringUtils.isEmpty(url)) {
            return null;
        } else {
            LinkedHashMap<String, String> queries = new LinkedHashMap();
            Pair<String, String> pair = h.a(url, queries);
            if (pair == null) {
                return null;
            }
            String host = (String) pair.first;
            String path = (String) pair.second;

            INetworkApi api = (INetworkApi) RetrofitProvider.createService(host, INetworkApi.class);
            com.bytedance.frameworks.baselib.network.http.e_2.a(formParams, true);

            String result = null;
            if (api != null) {
                // postCall is never reassigned, which is what lets the anonymous handle below
                // capture it.
                com.bytedance.retrofit2.b_2 postCall = api.doPost(timeout, path, queries, formParams, null, requestInfo);

                if (calls != null && calls.length > 0) {
                    calls[0] = new d() {


                        public static ChangeQuickRedirect quickRedirect;

                        public void a() {

                            if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 25332).isSupported) {
                                return;
                            }
                            postCall.e();
                        }
                    };
                }

                // The handle in calls[0] is published before a() is invoked on the call.
                result = (String) postCall.a().e();
            }
            return result;
        }
    }

    public static String postBody(int timeout, String url, byte[] body, NetworkUtils.CompressType type, String contentType) throws
            Exception {

        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{timeout, url, body, type, contentType}, null, quickRedirect,
                true,
                25328);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else if (StringUtils.isEmpty(url)) {
            return null;
        } else {
            // The body is compressed before the URL is split, so the header list is built even if
            // the URL later yields no pair.
            Pair<byte[], String> compressed = compress(body, type);
            if (compressed == null) {
                return null;
            } else {

                byte[] newBody = (byte[]) compressed.first;
                String compressType = (String) compressed.second;

                List<com.bytedance.retrofit2.a.b> headers = new ArrayList();
                // Content-Encoding is sent only when compress actually compressed the body;
                // uncompressed bodies go out without it.
                if (compressType != null) {
                    headers.add(new com.bytedance.retrofit2.a.b("Content-Encoding", compressType));
                }

                // An empty or null contentType adds no Content-Type header.
                if (contentType != null && contentType.length() > 0) {
                    headers.add(new com.bytedance.retrofit2.a.b("Content-Type", contentType));
                }

                LinkedHashMap<String, String> query = new LinkedHashMap();
                Pair<String, String> pair = h.a(url, query);
                if (pair == null) {
                    return null;
                } else {

                    String host = (String) pair.first;
                    String path = (String) pair.second;

                    INetworkApi api = (INetworkApi) RetrofitProvider.createService(host, INetworkApi.class);

                    String result = null;
                    if (api != null) {
                        // Wraps the body, compressed or not, with null as the first constructor
                        // argument.
                        com.bytedance.retrofit2.d.e data = new com.bytedance.retrofit2.d.e(null, newBody);

                        result = (String) api.postBody(timeout, path, query, data, headers).a().e();
                    }
                    return result;
                }
            }
        }
    }

    /**
     * Returns (bytes, encoding) with encoding "gzip", "deflate" or null. Bodies of 128 bytes or
     * fewer are never compressed: a 100-byte GZIP body returns (body, null), while a 200-byte one
     * is gzipped.
     */
    private static Pair<byte[], String> compress(byte[] body, NetworkUtils.CompressType type) throws IOException {

        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{body, type}, null, quickRedirect, true, 25329);
        if (patchResult.isSupported) {
            return (Pair) patchResult.result;
        } else if (body == null) {
            // A null body yields (null, null), and postBody then sends a null body with no
            // encoding header.
            return new Pair(body, null);
        } else {
            try {
                int bodyLen = body.length;
                if (type == NetworkUtils.CompressType.GZIP && bodyLen > 128) {
                    ByteArrayOutputStream gzippedOut = new ByteArrayOutputStream(8192);
                    GZIPOutputStream gzipOutputStream = new GZIPOutputStream(gzippedOut);
                    // A write failure returns the original bytes uncompressed; the finally block
                    // still closes the stream first.
                    try {
                        gzipOutputStream.write(body);
                    } catch (Throwable th) {
                        Logger.w("NetworkUtilsCompat", "compress with gzip exception: " + th);
                        return new Pair(body, null);
                    } finally {
                        gzipOutputStream.close();
                    }
                    // read the buffer only after close() has written the gzip trailer
                    body = gzippedOut.toByteArray();
                    return new Pair(body, "gzip");
                } else if (type != NetworkUtils.CompressType.DEFLATER || bodyLen <= 128) {
                    return new Pair(body, null);
                } else {
                    ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
                    Deflater dos = new Deflater();
                    dos.setInput(body);
                    // finish() marks the input complete, so deflate keeps producing output until
                    // finished() is true; each pass copies up to 8192 bytes into out.
                    dos.finish();
                    byte[] buff = new byte[8192];
                    while (!dos.finished()) {
                        out.write(buff, 0, dos.deflate(buff));
                    }
                    // end() releases the Deflater's native memory, which is not tied to the Java
                    // object's lifetime.
                    dos.end();
                    body = out.toByteArray();
                    return new Pair(body, "deflate");
                }
            } catch (Throwable th2) {
                // body is reassigned only after compression completes, so this fallback always
                // sends the original bytes with no encoding.
                th2.printStackTrace();
                return new Pair(body, null);
            }
        }
    }

    private static Map<String, String> toHeaderMap(List<NameValuePair> list) {

        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{list}, null, quickRedirect, true, 25330);
        if (patchResult.isSupported) {
            return (Map) patchResult.result;
        } else {
            // A null or empty list yields an empty map. Insertion order is kept, and a repeated
            // name keeps its last value.
            Map<String, String> header = new LinkedHashMap();
            if (list != null && !list.isEmpty()) {
                for (NameValuePair pair : list) {
                    header.put(pair.getName(), pair.getValue());
                }
            }
            return header;
        }
    }

}
