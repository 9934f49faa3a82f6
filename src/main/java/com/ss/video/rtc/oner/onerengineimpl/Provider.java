/*
 * Holds the provider assignment a session runs on. It is built from either of two sources, a
 * provider-service response or an update-provider event, and the same six fields are copied from
 * each.
 */
package com.ss.video.rtc.oner.onerengineimpl;

import com.ss.video.rtc.oner.event.OnUpdateProviderEvent;

/**
 * The provider engine a session runs on, as assigned: its name, app id, room, user, token and
 * signature.
 */
public class Provider {
    public String name;
    public String appId;
    public String roomId;
    public String userId;
    public String token;
    public byte[] sign;
    /**
     * Only the event factory sets traceId; a Provider built from a service response keeps it null.
     */
    public String traceId;
    /**
     * Neither factory sets this flag, so it stays false unless a caller sets it afterwards.
     */
    public boolean enableInteractIntIdMode;

    public static Provider from(GetRtcServiceResponse response) {
        Provider provider = new Provider();
        provider.name = response.provider;
        provider.appId = response.appID;
        provider.roomId = response.roomID;
        provider.userId = response.userID;
        provider.token = response.token;
        provider.sign = response.sign;
        return provider;
    }

    public static Provider from(OnUpdateProviderEvent event) {
        Provider provider = new Provider();
        provider.name = event.provider;
        provider.appId = event.appId;
        provider.roomId = event.roomId;
        provider.userId = event.userId;
        provider.token = event.token;
        provider.sign = event.sign;
        provider.traceId = event.traceId;
        return provider;
    }

    @Override
    public String toString() {
        // Leaves out token, sign and traceId.
        return "Provider{name=" + name + ", appId=" + appId + ", roomId=" + roomId + ", userId=" + userId + "}";
    }
}
