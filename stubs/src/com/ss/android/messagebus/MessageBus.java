/*
 * Stand-in for the in-house message bus SDK (not served): a process-wide event bus. register()
 * finds the object's public one-argument methods marked @Subscribe or @Subscriber; post()
 * calls every such method whose parameter type accepts the event, on the main thread (directly
 * when posting from it).
 */
package com.ss.android.messagebus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MessageBus {
    private static final Map<Object, List<Method>> SUBSCRIBERS = new ConcurrentHashMap<>();
    private static volatile Handler sMainHandler;

    private MessageBus() {
    }

    public static void register(Object subscriber) {
        if (subscriber == null || SUBSCRIBERS.containsKey(subscriber)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        for (Method m : subscriber.getClass().getMethods()) {
            if ((m.isAnnotationPresent(Subscribe.class) || m.isAnnotationPresent(Subscriber.class))
                    && m.getParameterTypes().length == 1) {
                m.setAccessible(true);
                methods.add(m);
            }
        }
        SUBSCRIBERS.put(subscriber, methods);
    }

    public static void unregister(Object subscriber) {
        if (subscriber != null) {
            SUBSCRIBERS.remove(subscriber);
        }
    }

    public static void post(final Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private static void deliver(Object event) {
        for (Map.Entry<Object, List<Method>> entry : new ArrayList<>(SUBSCRIBERS.entrySet())) {
            Object target = entry.getKey();
            if (!SUBSCRIBERS.containsKey(target)) {
                continue;
            }
            for (Method m : entry.getValue()) {
                if (m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(target, event);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException) cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error) cause;
                        }
                        throw new RuntimeException(cause);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private static Handler mainHandler() {
        if (sMainHandler == null) {
            synchronized (MessageBus.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }
}
