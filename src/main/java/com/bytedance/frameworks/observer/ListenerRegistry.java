/*
 * Keeps a list of weak references to registered listeners for each listener interface, and lets
 * callers fan one call out to all of them. register adds a listener under the interface's class
 * name, and getListeners returns the ones not yet garbage-collected. createProxy builds a dynamic
 * proxy that replays each method call on that current list, and unregister drops a listener from
 * every list. Access to the shared static map is synchronized on the map itself. Each public
 * method first asks the Robust PatchProxy whether a patch supplies its result, and returns that
 * result if so.
 */
package com.bytedance.frameworks.observer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps weak references to listeners per interface and dispatches calls to all of them.
 */
public class ListenerRegistry {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The map is keyed by Class.getName(), so two interfaces with the same name from different
     * class loaders share one list.
     */
    private static HashMap<String, LinkedList<WeakReference<?>>> listeners = new HashMap<>();

    /**
     * Returns a fresh list, so callers can iterate it while others register or unregister; cleared
     * references are skipped but stay in the stored list.
     */
    public static <T> List<T> getListeners(Class<T> clazz) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clazz}, null, patchRedirect, true, 5178);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        synchronized (listeners) {
            if (listeners == null) {
                return null;
            }
            List<WeakReference<?>> refs = listeners.get(clazz.getName());
            LinkedList<T> temp = new LinkedList<>();
            if (refs != null && refs.size() > 0) {
                for (WeakReference<?> ref : refs) {
                    T value = (T) ref.get();
                    if (value != null) {
                        temp.add(value);
                    }
                }
            }
            return temp;
        }
    }

    public static <T> T createProxy(final Class<T> clazz) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clazz}, null, patchRedirect, true, 5179);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        // Forwards every call on the proxy to all currently registered listeners
        InvocationHandler invocationHandler = new InvocationHandler() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{proxy, method, args}, this, patchRedirect, false, 5183);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                // Listeners are looked up on every call, so listeners registered after the proxy
                // was created still receive calls.
                List<T> list = getListeners(clazz);
                if (list == null) {
                    return null;
                }
                for (T listener : list) {
                    // Return values are discarded. If a listener throws, Method.invoke wraps the
                    // exception in InvocationTargetException and the remaining listeners are not
                    // called.
                    method.invoke(listener, args);
                }
                return null;
            }
        };
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, invocationHandler);
    }

    public static <T, K extends T> void register(Class<T> clazz, K listener) {
        if (PatchProxy.proxy(new Object[]{clazz, listener}, null, patchRedirect, true, 5180).isSupported) {
            return;
        }
        if (listener != null && clazz != null) {
            synchronized (listeners) {
                if (listeners == null) {
                    listeners = new HashMap<>();
                }
                String name = clazz.getName();
                LinkedList<WeakReference<?>> weakReferenceList = listeners.get(name);
                if (weakReferenceList == null) {
                    weakReferenceList = new LinkedList<>();
                    listeners.put(name, weakReferenceList);
                }
                // There is no duplicate check: registering the same listener twice stores two
                // references, and it is then called twice per proxied call.
                weakReferenceList.add(new WeakReference<Object>(listener));
            }
        }
    }

    public static void unregister(Object listener) {
        if (PatchProxy.proxy(new Object[]{listener}, null, patchRedirect, true, 5182).isSupported) {
            return;
        }
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (listeners == null) {
                return;
            }
            Iterator<LinkedList<WeakReference<?>>> iterator = listeners.values().iterator();
            while (iterator.hasNext()) {
                LinkedList<WeakReference<?>> list = iterator.next();
                if (list == null) {
                    return;
                }
                Iterator<WeakReference<?>> refIter = list.iterator();
                while (refIter.hasNext()) {
                    // Matching is by identity, not equals, and runs over every interface's list,
                    // so one call removes the listener everywhere; lists left empty stay in the
                    // map.
                    if (refIter.next().get() == listener) {
                        refIter.remove();
                    }
                }
            }
        }
    }
}
