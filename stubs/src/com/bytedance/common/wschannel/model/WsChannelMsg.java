// Stand-in for the in-house WsChannel SDK (not served): one frontier message (channel, log id,
// service, method, payload with its encoding and type, the send-callback service, sequence id);
// WsChannelMsg.a is its builder (a.a(channelId) starts one).
package com.bytedance.common.wschannel.model;

import android.content.ComponentName;

public final class WsChannelMsg {
    private final int channelId;
    private final long logId;
    private final int service;
    private final int method;
    private final byte[] payload;
    private final String payloadEncoding;
    private final String payloadType;
    private final ComponentName replyComponent;
    private final long seqId;

    WsChannelMsg(a builder) {
        this.channelId = builder.channelId;
        this.logId = builder.logId;
        this.service = builder.service;
        this.method = builder.method;
        this.payload = builder.payload == null ? new byte[0] : builder.payload;
        this.payloadEncoding = builder.payloadEncoding;
        this.payloadType = builder.payloadType;
        this.replyComponent = builder.replyComponent;
        this.seqId = builder.seqId;
    }

    public int getChannelId() {
        return channelId;
    }

    public long getLogId() {
        return logId;
    }

    public int getService() {
        return service;
    }

    public int getMethod() {
        return method;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPayloadEncoding() {
        return payloadEncoding;
    }

    public String getPayloadType() {
        return payloadType;
    }

    public ComponentName getReplyComponent() {
        return replyComponent;
    }

    public long getSeqId() {
        return seqId;
    }

    public static final class a {
        int channelId;
        long logId;
        int service;
        int method;
        byte[] payload;
        String payloadEncoding;
        String payloadType;
        ComponentName replyComponent;
        long seqId;

        private a(int channelId) {
            this.channelId = channelId;
        }

        public static a a(int channelId) {
            return new a(channelId);
        }

        public a a(long logId) {
            this.logId = logId;
            return this;
        }

        public a b(int service) {
            this.service = service;
            return this;
        }

        public a c(int method) {
            this.method = method;
            return this;
        }

        public a a(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public a a(String payloadEncoding) {
            this.payloadEncoding = payloadEncoding;
            return this;
        }

        public a b(String payloadType) {
            this.payloadType = payloadType;
            return this;
        }

        public a a(ComponentName replyComponent) {
            this.replyComponent = replyComponent;
            return this;
        }

        public a b(long seqId) {
            this.seqId = seqId;
            return this;
        }

        public WsChannelMsg a() {
            return new WsChannelMsg(this);
        }
    }
}
