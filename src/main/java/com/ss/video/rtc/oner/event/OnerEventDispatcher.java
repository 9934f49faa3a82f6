package com.ss.video.rtc.oner.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The engine's own event bus: the signaling controller and the engine subscribe, requests and
 * answers are posted.
 */
public class OnerEventDispatcher {
    private static final EventBus sEventBus = EventBus.builder()
            .logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false)
            .build();

    public static void register(Object subscriber) {
        if (!sEventBus.isRegistered(subscriber)) {
            sEventBus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (sEventBus.isRegistered(subscriber)) {
            sEventBus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        sEventBus.post(event);
    }
}
