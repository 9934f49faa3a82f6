package com.ss.video.rtc.oner.event;

/**
 * The signaling socket's state changed: "connect", "disconnect" or "reconnect".
 */
public class WebSocketEvent {
    public String type;

    public WebSocketEvent(String type) {
        this.type = type;
    }
}
