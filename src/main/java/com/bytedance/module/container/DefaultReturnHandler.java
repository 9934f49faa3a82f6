/*
 * Supplies no-op objects for services that nobody registered: a JDK dynamic proxy whose methods
 * return the default of their declared return type. defaultValue maps each primitive and its
 * wrapper to false or zero, and invoke applies it on every call.
 */
package com.bytedance.module.container;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DefaultReturnHandler implements InvocationHandler {
    public static ChangeQuickRedirect redirect;

    /**
     * For example, int.class or Integer.class gives a boxed 0, boolean.class gives false, and
     * String.class, void.class or any other type gives null.
     */
    public static <T> T defaultValue(Class<T> clazz) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{clazz}, null, redirect, true, 5851);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        if (clazz == null) {
            return null;
        }
        Object value = null;
        if (clazz == boolean.class || clazz == Boolean.class) {
            value = false;
        } else if (clazz == byte.class || clazz == Byte.class) {
            value = (byte) 0;
        } else if (clazz == char.class || clazz == Character.class) {
            value = (char) 0;
        } else if (clazz == short.class || clazz == Short.class) {
            value = (short) 0;
        } else if (clazz == int.class || clazz == Integer.class) {
            value = 0;
        } else if (clazz == long.class || clazz == Long.class) {
            value = 0L;
        } else if (clazz == float.class || clazz == Float.class) {
            value = 0f;
        } else if (clazz == double.class || clazz == Double.class) {
            value = 0d;
        }
        @SuppressWarnings("unchecked")
        T result = (T) value;
        return result;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{proxy, method, args}, this, redirect, false, 5852);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        // Object methods are routed here too, so the proxy's hashCode is 0, equals returns false,
        // and toString returns null.
        Class<?> returnType = method.getReturnType();
        return defaultValue(returnType);
    }

    /**
     * Every entry must be an interface visible to this class's loader, or Proxy.newProxyInstance
     * throws IllegalArgumentException; the cast to T is unchecked.
     */
    public static <T> T createProxy(Class<?>... interfaces) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{interfaces}, null, redirect, true, 5853);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        @SuppressWarnings("unchecked")
        T proxy = (T) Proxy.newProxyInstance(
                DefaultReturnHandler.class.getClassLoader(),
                interfaces,
                new DefaultReturnHandler());
        return proxy;
    }
}
