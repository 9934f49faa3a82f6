/*
 * Stand-in for the in-house message bus SDK (not served): posts to the same bus as
 * {@link MessageBus}.
 */
package com.ss.android.messagebus;

public final class BusProvider {
    private BusProvider() {
    }

    public static void post(Object event) {
        MessageBus.post(event);
    }
}
