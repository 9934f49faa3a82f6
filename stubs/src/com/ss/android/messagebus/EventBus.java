/*
 * Stand-in for the in-house message bus SDK (not served): the same bus as {@link MessageBus}.
 */
package com.ss.android.messagebus;

public final class EventBus {
    private EventBus() {
    }

    public static void register(Object subscriber) {
        MessageBus.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        MessageBus.unregister(subscriber);
    }

    public static void post(Object event) {
        MessageBus.post(event);
    }
}
