/*
 * Stand-in for the in-house monitor SDK (not served): registry of dispatch callbacks. The
 * stand-in does not hook the looper itself; dispatchStart/dispatchEnd hand an event to every
 * registered callback that reports itself valid.
 */
package com.bytedance.monitor.collector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CollectorRegistry {
    private static final List<CollectorCallback> CALLBACKS = new CopyOnWriteArrayList<>();
    private static volatile boolean initialized;

    private CollectorRegistry() {
    }

    public static void init() {
        initialized = true;
    }

    public static void register(CollectorCallback callback) {
        if (callback != null && !CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
        }
    }

    public static void dispatchStart(String scene) {
        for (CollectorCallback callback : CALLBACKS) {
            if (callback.isValid()) {
                callback.onDispatchStart(scene);
            }
        }
    }

    public static void dispatchEnd(String scene) {
        for (CollectorCallback callback : CALLBACKS) {
            if (callback.isValid()) {
                callback.onDispatchEnd(scene);
            }
        }
    }
}
