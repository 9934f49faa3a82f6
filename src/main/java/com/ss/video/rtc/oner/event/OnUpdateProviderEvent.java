package com.ss.video.rtc.oner.event;

/**
 * A provider assignment: HTTP = the answer to a provider request, UPDATE = a switch pushed by
 * signaling.
 */
public class OnUpdateProviderEvent {
    public enum Type {
        HTTP,
        UPDATE
    }

    public Type type;
    public String provider;
    public String appId;
    public String roomId;
    public String userId;
    public String token;
    public byte[] sign;
    public String traceId;

    public OnUpdateProviderEvent(Type type, String provider, String appId, String roomId, String userId,
                                 String token, byte[] sign) {
        this.type = type;
        this.provider = provider;
        this.appId = appId;
        this.roomId = roomId;
        this.userId = userId;
        this.token = token;
        this.sign = sign;
    }
}
