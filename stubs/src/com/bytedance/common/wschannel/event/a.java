// Stand-in for the in-house WsChannel SDK (not served): event.a = a connect event: the channel id
// (a), the url tried (b) and the new state (c).
package com.bytedance.common.wschannel.event;

public final class a {
    public final int a;
    public final String b;
    public final ConnectionState c;

    public a(int channelId, String url, ConnectionState state) {
        this.a = channelId;
        this.b = url;
        this.c = state;
    }

    @Override
    public String toString() {
        return "ConnectEvent{channel=" + a + ", url=" + b + ", state=" + c + "}";
    }
}
