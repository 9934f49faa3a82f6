// Stand-in for the in-house Retrofit fork (not served): q = Retrofit. q.a is its builder:
// a(baseUrl), a(client provider a.a.a_2), a(http executor), a(interceptor c.a),
// a(converter factory), a() = build. q.a(Class) makes a service: a java.lang.reflect.Proxy whose
// methods return calls (SsHttpCall) that OkHttp (through the client, com.bytedance.ttnet.c.c by
// default) executes.
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.d.g;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;

/**
 * In this stub, builds a service proxy from a required base url, an optional client provider, an
 * HTTP executor, interceptors and converter factories. Calls to the interface's own methods return
 * a new SsHttpCall built from a ServiceMethod that is cached per Method. The proxy answers equals
 * and hashCode by identity. Callbacks are posted to the main looper.
 */
public final class q {
    private static volatile ExecutorService defaultHttpExecutor;

    private final String baseUrl;
    private final HttpUrl baseHttpUrl;
    private final com.bytedance.retrofit2.a.a.a_2 clientProvider;
    private final Executor httpExecutor;
    private final Executor callbackExecutor;
    private final List<com.bytedance.retrofit2.c.a> interceptors;
    private final List<Converter.Factory> converterFactories;
    private final Map<Method, ServiceMethod<?>> serviceMethods = new ConcurrentHashMap<Method, ServiceMethod<?>>();

    q(a builder) {
        this.baseUrl = builder.baseUrl;
        this.baseHttpUrl = HttpUrl.parse(builder.baseUrl);
        if (baseHttpUrl == null) {
            throw new IllegalArgumentException("bad base url: " + builder.baseUrl);
        }
        this.clientProvider = builder.clientProvider;
        this.httpExecutor = builder.httpExecutor != null ? builder.httpExecutor : defaultHttpExecutor();
        this.callbackExecutor = new MainThreadExecutor();
        this.interceptors = Collections.unmodifiableList(new ArrayList<com.bytedance.retrofit2.c.a>(builder.interceptors));
        this.converterFactories = Collections.unmodifiableList(new ArrayList<Converter.Factory>(builder.converterFactories));
    }

    /** Makes an implementation of the annotated service interface. */
    @SuppressWarnings("unchecked")
    public <T> T a(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("service must be an interface: " + service);
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    String name = method.getName();
                    if ("equals".equals(name)) {
                        return proxy == args[0];
                    }
                    if ("hashCode".equals(name)) {
                        return System.identityHashCode(proxy);
                    }
                    return service.getName() + "@" + baseUrl;
                }
                return new SsHttpCall<Object>(q.this, (ServiceMethod<Object>) serviceMethod(method), args);
            }
        });
    }

    public String baseUrl() {
        return baseUrl;
    }

    HttpUrl baseHttpUrl() {
        return baseHttpUrl;
    }

    ServiceMethod<?> serviceMethod(Method method) {
        ServiceMethod<?> result = serviceMethods.get(method);
        if (result == null) {
            result = new ServiceMethod<Object>(this, method);
            serviceMethods.put(method, result);
        }
        return result;
    }

    /** The first installed factory that handles the type; IllegalArgumentException if none does. */
    Converter<g, ?> responseConverter(Type type, Annotation[] annotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<g, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("no installed converter factory handles " + type);
    }

    /** A client for one call: from the installed provider, else the OkHttp-backed TTNet client. */
    com.bytedance.retrofit2.a.a client() {
        com.bytedance.retrofit2.a.a client = clientProvider == null ? null : clientProvider.a();
        return client != null ? client : new com.bytedance.ttnet.c.c();
    }

    List<com.bytedance.retrofit2.c.a> interceptors() {
        return interceptors;
    }

    Executor httpExecutor() {
        return httpExecutor;
    }

    Executor callbackExecutor() {
        return callbackExecutor;
    }

    private static ExecutorService defaultHttpExecutor() {
        if (defaultHttpExecutor == null) {
            synchronized (q.class) {
                if (defaultHttpExecutor == null) {
                    final AtomicInteger count = new AtomicInteger();
                    defaultHttpExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable runnable) {
                            Thread thread = new Thread(runnable, "retrofit-http-" + count.incrementAndGet());
                            thread.setDaemon(true);
                            return thread;
                        }
                    });
                }
            }
        }
        return defaultHttpExecutor;
    }

    /** Runs callbacks on the main looper; where there is none, on the calling thread. */
    static final class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable runnable) {
            Looper main = Looper.getMainLooper();
            if (main == null) {
                runnable.run();
            } else {
                new Handler(main).post(runnable);
            }
        }
    }

    public static final class a {
        String baseUrl;
        com.bytedance.retrofit2.a.a.a_2 clientProvider;
        Executor httpExecutor;
        final List<com.bytedance.retrofit2.c.a> interceptors = new ArrayList<com.bytedance.retrofit2.c.a>();
        final List<Converter.Factory> converterFactories = new ArrayList<Converter.Factory>();

        public a() {
        }

        /** Base url that the service paths are resolved against. */
        public a a(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** Where each call gets its client from. */
        public a a(com.bytedance.retrofit2.a.a.a_2 clientProvider) {
            this.clientProvider = clientProvider;
            return this;
        }

        /** Where asynchronous calls run. */
        public a a(Executor httpExecutor) {
            this.httpExecutor = httpExecutor;
            return this;
        }

        /** Adds an interceptor; they run in the order added. */
        public a a(com.bytedance.retrofit2.c.a interceptor) {
            if (interceptor == null) {
                throw new NullPointerException("interceptor");
            }
            interceptors.add(interceptor);
            return this;
        }

        /** Adds a converter factory; asked in the order added. */
        public a a(Converter.Factory factory) {
            if (factory == null) {
                throw new NullPointerException("factory");
            }
            converterFactories.add(factory);
            return this;
        }

        public q a() {
            if (baseUrl == null) {
                throw new IllegalStateException("base url required");
            }
            return new q(this);
        }
    }
}
