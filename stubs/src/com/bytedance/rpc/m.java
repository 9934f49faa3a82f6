// Stand-in for the in-house RPC SDK (not served): m = the RPC facade. a(context, config) sets the base
// url, a(interceptor) adds call (a.b) or transport (b.j) interceptors, a(Class) makes a service: a
// java.lang.reflect.Proxy whose methods, read from @f "$VERB path" (+ @i path parameters), send the
// request message's fields as FORM parameters (query for GET, form body otherwise) through the
// network interceptors of ttnet.b down to the OkHttp-backed TTNet client, and decode the answer with
// the SDK's serialize.JsonSerializeFactory into the method's result type. A method returning an
// Observable (RxJava 1 or 2) gets it from the SDK's rxjava.RxJavaInvokeInterceptor and runs when
// subscribed; a method taking an a.a callback runs on a worker thread and answers on the main thread.
package com.bytedance.rpc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.a.c;
import com.bytedance.retrofit2.a.d;
import com.bytedance.retrofit2.w;
import com.bytedance.rpc.annotation.f;
import com.bytedance.rpc.annotation.i;
import com.bytedance.rpc.log.LogLevel;
import com.bytedance.rpc.log.RpcLogger;
import com.bytedance.rpc.interceptor.Interceptor;
import com.bytedance.rpc.rxjava.RxJavaInvokeInterceptor;
import com.bytedance.rpc.serialize.JsonSerializeFactory;
import com.bytedance.rpc.serialize.SerializeFactory;
import com.bytedance.rpc.transport.Response;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class m {
    private static final SerializeFactory SERIALIZE_FACTORY = new JsonSerializeFactory();
    private static final Interceptor INVOKE_INTERCEPTOR = new RxJavaInvokeInterceptor();
    private static final List<com.bytedance.rpc.a.b> CALL_INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static final List<com.bytedance.rpc.b.j> TRANSPORT_INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "rpc-call");
        t.setDaemon(true);
        return t;
    });
    private static volatile RpcConfig config = new RpcConfig.Builder().a();
    private static volatile Context context;

    private m() {
    }

    public static void a(LogLevel level) {
        RpcLogger.setLogLevel(level);
    }

    public static RpcConfig.Builder b() {
        return new RpcConfig.Builder();
    }

    public static void a(Context appContext, RpcConfig rpcConfig) {
        context = appContext;
        if (rpcConfig != null) {
            config = rpcConfig;
        }
    }

    public static void a(com.bytedance.rpc.a.b interceptor) {
        if (interceptor != null && !CALL_INTERCEPTORS.contains(interceptor)) {
            CALL_INTERCEPTORS.add(interceptor);
        }
    }

    public static void a(com.bytedance.rpc.b.j interceptor) {
        if (interceptor != null && !TRANSPORT_INTERCEPTORS.contains(interceptor)) {
            TRANSPORT_INTERCEPTORS.add(interceptor);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, final Method method, final Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(method.getName())) {
                        return proxy == args[0];
                    }
                    if ("hashCode".equals(method.getName())) {
                        return System.identityHashCode(proxy);
                    }
                    return service.getName();
                }
                final Object[] arguments = args == null ? new Object[0] : args;
                Invocation invocation = new Invocation(method);
                Invoker invoker = INVOKE_INTERCEPTOR.createInvoker(service, invocation);
                if (invoker != null) {
                    return invoker.invoke(next -> call(service, method, arguments, next.getResponseType()), invocation);
                }
                int callbackIndex = -1;
                for (int k = 0; k < arguments.length; k++) {
                    if (arguments[k] instanceof com.bytedance.rpc.a.a) {
                        callbackIndex = k;
                    }
                }
                if (callbackIndex < 0) {
                    try {
                        return call(service, method, arguments, method.getGenericReturnType());
                    } catch (RpcException e) {
                        throw new RuntimeException(e);
                    }
                }
                final com.bytedance.rpc.a.a<Object> callback = (com.bytedance.rpc.a.a<Object>) arguments[callbackIndex];
                Type resultType = Object.class;
                Type callbackType = method.getGenericParameterTypes()[callbackIndex];
                if (callbackType instanceof ParameterizedType) {
                    resultType = ((ParameterizedType) callbackType).getActualTypeArguments()[0];
                }
                final Type type = resultType;
                final Handler main = new Handler(Looper.getMainLooper());
                EXECUTOR.execute(() -> {
                    try {
                        final Object result = call(service, method, arguments, type);
                        main.post(() -> callback.onSuccess(result));
                    } catch (final RpcException e) {
                        main.post(() -> callback.onFailure(e));
                    }
                });
                return null;
            }
        });
    }

    private static Object call(Class<?> service, Method method, Object[] args, Type resultType) throws RpcException {
        f operation = method.getAnnotation(f.class);
        if (operation == null) {
            throw new IllegalArgumentException(method + " has no operation");
        }
        String op = operation.a().trim();
        String verb = "GET";
        String path = op;
        if (op.startsWith("$")) {
            int space = op.indexOf(' ');
            verb = op.substring(1, space).trim().toUpperCase();
            path = op.substring(space + 1).trim();
        }
        Object message = null;
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        for (int k = 0; k < args.length; k++) {
            i pathPart = null;
            for (Annotation annotation : parameterAnnotations[k]) {
                if (annotation instanceof i) {
                    pathPart = (i) annotation;
                }
            }
            if (pathPart != null) {
                path = path.replace("{" + pathPart.a() + "}", String.valueOf(args[k]));
            } else if (!(args[k] instanceof com.bytedance.rpc.a.a) && message == null) {
                message = args[k];
            }
        }
        String url;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            url = path;
        } else {
            String base = config.baseUrl == null ? "" : config.baseUrl;
            url = (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + (path.startsWith("/") ? path : "/" + path);
        }
        String query = formOf(message);
        byte[] body = null;
        if ("GET".equals(verb) || "DELETE".equals(verb)) {
            if (!query.isEmpty()) {
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
        } else {
            body = query.getBytes(StandardCharsets.UTF_8);
        }
        l modifier = new l(op, url);
        try {
            for (com.bytedance.rpc.a.b interceptor : CALL_INTERCEPTORS) {
                if (!interceptor.a(service, method, args, modifier, op)) {
                    throw new RpcException(-1, "refused by " + interceptor, null);
                }
            }
            c.a builder = new c.a().a(url);
            builder.method(verb, body == null ? null : new com.bytedance.retrofit2.d.e("application/x-www-form-urlencoded", body));
            c request = builder.a();
            RpcLogger.log(LogLevel.DEBUG, "--> " + verb + " " + url);
            w<?> response = new Chain(0, request).a(request);
            d raw = response.a();
            byte[] bytes = raw.e() == null ? null : read(raw.e().in());
            String text = bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
            Map<String, String> headers = new LinkedHashMap<>();
            if (raw.d() != null) {
                for (com.bytedance.retrofit2.a.b header : raw.d()) {
                    headers.put(header.a(), header.b());
                }
            }
            RpcLogger.log(LogLevel.DEBUG, "<-- " + raw.b() + " " + url);
            com.bytedance.rpc.b.i transportResponse = new com.bytedance.rpc.b.i(text, headers);
            com.bytedance.rpc.b.f transportRequest = new com.bytedance.rpc.b.f(verb, url, new LinkedHashMap<String, String>(), body);
            for (com.bytedance.rpc.b.j interceptor : TRANSPORT_INTERCEPTORS) {
                interceptor.a(transportResponse, transportRequest);
            }
            Object result = bytes == null ? null : SERIALIZE_FACTORY.createDeserializer(
                    new Response(raw.e().mimeType(), new ByteArrayInputStream(bytes)), resultType).deserialize();
            for (com.bytedance.rpc.a.b interceptor : CALL_INTERCEPTORS) {
                interceptor.a(service, method, result, new ThreadLocal<Object>(), headers, op);
            }
            if (result == null) {
                throw new RpcException(raw.b(), "empty response from " + url, null);
            }
            return result;
        } catch (RpcException e) {
            failed(service, method, e, op);
            throw e;
        } catch (Exception e) {
            int status = e instanceof com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
                    ? ((com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException) e).getStatusCode() : -1;
            RpcException error = new RpcException(status, String.valueOf(e.getMessage()), e);
            failed(service, method, error, op);
            throw error;
        }
    }

    private static void failed(Class<?> service, Method method, RpcException error, String op) {
        for (com.bytedance.rpc.a.b interceptor : CALL_INTERCEPTORS) {
            interceptor.a(service, method, error, op);
        }
    }

    /** FORM form of a request message: its (serialized-name) fields, nested values as JSON text. */
    private static String formOf(Object message) throws RpcException {
        if (message == null) {
            return "";
        }
        Map<String, String> params = new LinkedHashMap<>();
        if (message instanceof JSONObject) {
            JSONObject json = (JSONObject) message;
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, String.valueOf(json.opt(key)));
            }
        } else if (message instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) message).entrySet()) {
                params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        } else {
            JsonElement tree = JsonSerializeFactory.getGson().toJsonTree(message);
            if (tree.isJsonObject()) {
                JsonObject object = tree.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    JsonElement value = entry.getValue();
                    if (value.isJsonNull()) {
                        continue;
                    }
                    params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        }
        StringBuilder out = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (out.length() > 0) {
                    out.append('&');
                }
                out.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RpcException(-1, "encoding", e);
        }
        return out.toString();
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** One link of the network interceptor chain (ttnet.b); past the last one the TTNet client runs the exchange. */
    private static final class Chain implements com.bytedance.retrofit2.c.a.a_2 {
        private final int index;
        private final c request;

        Chain(int index, c request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public c a() {
            return request;
        }

        @Override
        public w<?> a(c next) throws Exception {
            List<com.bytedance.retrofit2.c.a> interceptors = com.bytedance.rpc.ttnet.b.a();
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new Chain(index + 1, next));
            }
            d raw = new com.bytedance.ttnet.c.c().a(next).a();
            return new w<Object>(raw, null);
        }
    }
}
