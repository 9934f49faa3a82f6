/*
 * Stand-in for the in-house common util SDK (not served): settings of the debug event sender
 * (forwarding events to a verify url). Only the settings are kept; nothing is sent.
 */
package com.ss.android.common.util;

public final class EventsSender {
    private static final EventsSender INSTANCE = new EventsSender();

    private volatile boolean senderEnable;
    private volatile String etVerifyUrl = "";

    private EventsSender() {
    }

    public static EventsSender inst() {
        return INSTANCE;
    }

    public void setSenderEnable(boolean enable) {
        senderEnable = enable;
    }

    public boolean isSenderEnable() {
        return senderEnable;
    }

    public void setEtVerifyUrl(String url) {
        etVerifyUrl = url == null ? "" : url;
    }
}
