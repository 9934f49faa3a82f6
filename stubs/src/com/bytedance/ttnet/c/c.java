// Stand-in for the in-house TTNet SDK (not served): c.c = the TTNet client Retrofit calls go through,
// backed by OkHttp. For each request it adds the common query params (through the installed network
// callback, when the request asks for them), the User-Agent and cookies (when switched on), runs the
// exchange with one shared OkHttpClient, and answers the raw response. A status outside 2xx is thrown
// as HttpResponseException. Each request is reported to the monitor callbacks given to
// TTNetInit.tryInitTTNet.
package com.bytedance.ttnet.c;

import com.bytedance.frameworks.baselib.network.http.e_2;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.TypedOutputBody;
import com.bytedance.retrofit2.a.b;
import com.bytedance.retrofit2.a.d;
import com.bytedance.retrofit2.d.g;
import com.bytedance.ttnet.TTNetInit;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;

public class c implements com.bytedance.retrofit2.a.a {
    private static volatile OkHttpClient sharedClient;

    static OkHttpClient okHttpClient() {
        if (sharedClient == null) {
            synchronized (c.class) {
                if (sharedClient == null) {
                    sharedClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return sharedClient;
    }

    @Override
    public com.bytedance.retrofit2.a.e a(com.bytedance.retrofit2.a.c request) {
        return new Exchange(request);
    }

    private static final class Exchange implements com.bytedance.retrofit2.a.e {
        private final com.bytedance.retrofit2.a.c request;
        private volatile okhttp3.Call call;
        private volatile boolean canceled;

        Exchange(com.bytedance.retrofit2.a.c request) {
            this.request = request;
        }

        @Override
        public d a() throws IOException {
            String url = e_2.a(request.b(), request.f(), request.d());
            com.bytedance.ttnet.b.b info = com.bytedance.ttnet.b.b.isRecording() ? new com.bytedance.ttnet.b.b() : null;
            long start = System.currentTimeMillis();
            if (info != null) {
                info.c = request.d();
                info.f = start;
                info.j = 1;
            }
            try {
                Request okRequest = toOkHttp(url);
                okhttp3.Call okCall = okHttpClient().newCall(okRequest);
                call = okCall;
                if (canceled) {
                    okCall.cancel();
                }
                Response response = okCall.execute();
                long headersBack = System.currentTimeMillis();
                storeCookies(okRequest.url().uri(), response.headers());
                List<b> headers = new ArrayList<b>();
                Headers okHeaders = response.headers();
                for (int i = 0; i < okHeaders.size(); i++) {
                    headers.add(new b(okHeaders.name(i), okHeaders.value(i)));
                }
                if (!response.isSuccessful()) {
                    response.close();
                    throw new HttpResponseException(response.code(), response.message());
                }
                ResponseBody okBody = response.body();
                g body = null;
                if (okBody != null) {
                    String type = okBody.contentType() == null ? null : okBody.contentType().toString();
                    if (request.h()) {
                        body = new StreamBody(type, okBody);
                    } else {
                        byte[] bytes = okBody.bytes();
                        body = new com.bytedance.retrofit2.d.e(type, bytes);
                        com.bytedance.frameworks.baselib.network.connectionclass.c.b()
                                .a(bytes.length, System.currentTimeMillis() - headersBack);
                    }
                }
                long end = System.currentTimeMillis();
                if (info != null) {
                    info.g = headersBack;
                    info.h = end;
                    info.i = end;
                    info.s = end - start;
                }
                reportSuccess(url, start, end, info);
                return new d(response.request().url().toString(), response.code(), response.message(), headers, body);
            } catch (IOException | RuntimeException e) {
                long end = System.currentTimeMillis();
                if (info != null) {
                    info.i = end;
                    info.s = end - start;
                }
                reportFailure(url, start, end, info, e);
                throw e;
            }
        }

        @Override
        public void b() {
            canceled = true;
            okhttp3.Call current = call;
            if (current != null) {
                current.cancel();
            }
        }

        private Request toOkHttp(String url) throws IOException {
            Headers.Builder headers = new Headers.Builder();
            for (b header : request.c()) {
                if (header.a() != null && header.b() != null) {
                    headers.addUnsafeNonAscii(header.a(), header.b());
                }
            }
            String userAgent = e_2.getUserAgent();
            if (userAgent != null && headers.get("User-Agent") == null) {
                headers.addUnsafeNonAscii("User-Agent", userAgent);
            }
            addCookies(url, headers);

            String method = request.a();
            RequestBody body = request.e() == null ? null : new TypedOutputBody(request.e());
            if (!HttpMethod.permitsRequestBody(method)) {
                body = null;
            } else if (body == null && HttpMethod.requiresRequestBody(method)) {
                body = RequestBody.create(null, new byte[0]);
            }
            return new Request.Builder()
                    .url(url)
                    .headers(headers.build())
                    .method(method, body)
                    .build();
        }

        private static void addCookies(String url, Headers.Builder headers) throws IOException {
            CookieHandler handler = e_2.isCookiesEnabled() ? CookieHandler.getDefault() : null;
            if (handler == null) {
                return;
            }
            Map<String, List<String>> cookies = handler.get(URI.create(url), headers.build().toMultimap());
            if (cookies == null) {
                return;
            }
            for (Map.Entry<String, List<String>> entry : cookies.entrySet()) {
                String name = entry.getKey();
                if (("Cookie".equalsIgnoreCase(name) || "Cookie2".equalsIgnoreCase(name))
                        && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    StringBuilder value = new StringBuilder();
                    for (String cookie : entry.getValue()) {
                        if (value.length() > 0) {
                            value.append("; ");
                        }
                        value.append(cookie);
                    }
                    headers.addUnsafeNonAscii(name, value.toString());
                }
            }
        }

        private static void storeCookies(URI uri, Headers headers) {
            CookieHandler handler = e_2.isCookiesEnabled() ? CookieHandler.getDefault() : null;
            if (handler == null) {
                return;
            }
            try {
                handler.put(uri, headers.toMultimap());
            } catch (Throwable ignored) {
                // A failing cookie store must not fail the request.
            }
        }

        private static void reportSuccess(String url, long start, long end, com.bytedance.ttnet.b.b info) {
            try {
                com.bytedance.frameworks.baselib.network.http.e.k<com.bytedance.ttnet.b.b> monitor = TTNetInit.getApiMonitor();
                if (monitor != null) {
                    monitor.a(end - start, start, url, null, info);
                }
                com.bytedance.frameworks.baselib.network.http.e.b<com.bytedance.ttnet.b.b> callback = TTNetInit.getNetworkCallback();
                if (callback != null) {
                    callback.a(url, end - start, info);
                }
            } catch (Throwable ignored) {
                // Monitoring must not fail the request.
            }
        }

        private static void reportFailure(String url, long start, long end, com.bytedance.ttnet.b.b info, Throwable error) {
            try {
                com.bytedance.frameworks.baselib.network.http.e.k<com.bytedance.ttnet.b.b> monitor = TTNetInit.getApiMonitor();
                if (monitor != null) {
                    monitor.a(end - start, start, url, null, info, error);
                }
                com.bytedance.frameworks.baselib.network.http.e.b<com.bytedance.ttnet.b.b> callback = TTNetInit.getNetworkCallback();
                if (callback != null) {
                    callback.a(url, error, end - start, info);
                }
            } catch (Throwable ignored) {
                // Monitoring must not fail the request.
            }
        }
    }

    /** A response body handed on unread (streaming calls); reading it to the end or closing it frees the connection. */
    private static final class StreamBody implements g {
        private final String mimeType;
        private final ResponseBody body;

        StreamBody(String mimeType, ResponseBody body) {
            this.mimeType = mimeType;
            this.body = body;
        }

        @Override
        public String mimeType() {
            return mimeType;
        }

        @Override
        public long length() {
            return body.contentLength();
        }

        @Override
        public InputStream in() {
            return body.byteStream();
        }
    }
}
