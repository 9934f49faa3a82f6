/*
 * Builds a dynamic proxy for an interface. Its calls go to a swappable delegate, or return
 * per-method default values while no delegate is set. DelegateHandler reads the volatile delegate
 * on each call, so setDelegate takes effect for the next call on any thread. Defaults come from
 * getDefaultValue and are cached per Method in methodCache. Each method first offers its call to
 * PatchProxy and returns that result instead when isSupported is true.
 */
package com.ss.android.ex.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.annotation.BooleanDefault;
import com.ss.android.ex.base.annotation.CharDefault;
import com.ss.android.ex.base.annotation.DoubleDefault;
import com.ss.android.ex.base.annotation.FloatDefault;
import com.ss.android.ex.base.annotation.IntDefault;
import com.ss.android.ex.base.annotation.LongDefault;
import com.ss.android.ex.base.annotation.ShortDefault;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DelegateProxy<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    // stands for a cached null default value
    private static final Object NULL_MARKER = new byte[0];
    private volatile T delegate;
    private final Map<Method, Object> methodCache = new ConcurrentHashMap();
    public final T proxy;

    public DelegateProxy(Class<?> cls) {
        // Proxy.newProxyInstance throws IllegalArgumentException unless cls is an interface; the
        // cast to T is unchecked, so T must be that interface.
        this.proxy = (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new DelegateHandler());
    }

    /**
     * Passing null switches the proxy back to returning cached defaults.
     */
    public final void setDelegate(T t) {
        this.delegate = t;
    }

    private final class DelegateHandler implements InvocationHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DelegateHandler() {
        }

        @Override
        public final Object invoke(Object proxyInstance, Method method, Object[] args) throws Throwable {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{proxyInstance, method, args}, this, changeQuickRedirect, false, 12128);
            if (proxy.isSupported) {
                return proxy.result;
            }
            T target = DelegateProxy.this.delegate;
            if (target != null) {
                try {
                    // Reflection wraps exceptions thrown by the delegate; rethrowing the cause
                    // lets callers see the delegate's own exception, as if they had called it
                    // directly.
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            // Reached only while no delegate is set; equals, hashCode and toString also land here,
            // giving false, 0 and null respectively.
            Object cached = DelegateProxy.this.methodCache.get(method);
            if (cached == DelegateProxy.NULL_MARKER) {
                return null;
            }
            if (cached != null) {
                return cached;
            }
            Object defaultValue = DelegateProxy.getDefaultValue(method);
            if (defaultValue == null) {
                defaultValue = DelegateProxy.NULL_MARKER;
            }
            // Concurrent first calls may both compute and store a default; the later put just
            // overwrites an equal value.
            DelegateProxy.this.methodCache.put(method, defaultValue);
            return defaultValue;
        }
    }

    private static Object getDefaultValue(Method method) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{method}, null, changeQuickRedirect, true, 12126);
        if (proxy.isSupported) {
            return proxy.result;
        }
        Class<?> returnType = method.getReturnType();
        // Example: an int method annotated IntDefault with value 5 yields 5, and without the
        // annotation it yields 0. Any other return type, void and reference types included, falls
        // through to null.
        if (returnType.isPrimitive()) {
            if (returnType == Boolean.TYPE) {
                BooleanDefault booleanDefault = method.getAnnotation(BooleanDefault.class);
                return Boolean.valueOf(booleanDefault == null ? false : booleanDefault.value());
            } else if (returnType == Character.TYPE) {
                CharDefault charDefault = method.getAnnotation(CharDefault.class);
                return Character.valueOf(charDefault != null ? charDefault.value() : 0);
            } else if (returnType == Short.TYPE) {
                ShortDefault shortDefault = method.getAnnotation(ShortDefault.class);
                return Short.valueOf(shortDefault != null ? shortDefault.value() : 0);
            } else if (returnType == Integer.TYPE) {
                IntDefault intDefault = method.getAnnotation(IntDefault.class);
                return Integer.valueOf(intDefault != null ? intDefault.value() : 0);
            } else if (returnType == Float.TYPE) {
                FloatDefault floatDefault = method.getAnnotation(FloatDefault.class);
                return Float.valueOf(floatDefault == null ? 0.0f : floatDefault.value());
            } else if (returnType == Double.TYPE) {
                DoubleDefault doubleDefault = method.getAnnotation(DoubleDefault.class);
                return Double.valueOf(doubleDefault == null ? 0.0d : doubleDefault.value());
            } else if (returnType == Long.TYPE) {
                LongDefault longDefault = method.getAnnotation(LongDefault.class);
                return Long.valueOf(longDefault == null ? 0 : longDefault.value());
            }
        }
        return null;
    }
}
