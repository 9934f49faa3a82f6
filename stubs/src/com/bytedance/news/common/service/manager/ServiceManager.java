/*
 * Replacement for the in-house service-manager SDK (not served). A service is found through the
 * {@code IX__ServiceProxy} class that stands beside its interface; the first instance is kept, so
 * every caller shares one implementation. Instances registered at run time are looked up first.
 */
package com.bytedance.news.common.service.manager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Returns the earliest instance registered at run time for a type, else a cached instance made
 * once under a lock from the class named with the suffix __ServiceProxy; without that class it
 * returns null, uncached.
 */
public final class ServiceManager {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Object>> REGISTERED = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        List<Object> registered = REGISTERED.get(type);
        if (registered != null && !registered.isEmpty()) {
            return (T) registered.get(0);
        }
        Object service = SERVICES.get(type);
        if (service != null) {
            return (T) service;
        }
        synchronized (SERVICES) {
            service = SERVICES.get(type);
            if (service == null) {
                service = createFromProxy(type);
                if (service != null) {
                    SERVICES.put(type, service);
                }
            }
        }
        return (T) service;
    }

    public static <T> T get(Class<T> type) {
        return getService(type);
    }

    public static <T> void register(Class<T> type, T instance) {
        REGISTERED.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>()).add(instance);
    }

    public static void unregister(Object instance) {
        for (List<Object> list : REGISTERED.values()) {
            list.remove(instance);
        }
    }

    private static Object createFromProxy(Class<?> type) {
        try {
            Class<?> proxyClass = Class.forName(type.getName() + "__ServiceProxy", true, type.getClassLoader());
            IServiceProxy<?> proxy = (IServiceProxy<?>) proxyClass.getDeclaredConstructor().newInstance();
            return proxy.newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create service " + type.getName(), e);
        }
    }
}
