/*
 * Carries a signaling name, a JSON message and an Ack callback, built step by step through the
 * nested Builder, whose setters each return the builder for chaining.
 */
package com.ss.video.rtc.oner.event;

import org.json.JSONObject;

/**
 * A request to send over the signaling socket: its name, its message and what to do with the
 * answer.
 */
public class SignalingRequest {
    /**
     * Receives the answer as a varargs array; this interface does not fix the number or types of
     * the arguments.
     */
    public interface Ack {
        void call(Object... args);
    }

    public final String signaling;
    public final JSONObject message;
    public final Ack ack;

    /**
     * Private, so Builder.build is the only way to create a request. The fields are copied at that
     * moment, later builder calls do not change a request already built, and unset fields stay
     * null.
     */
    private SignalingRequest(Builder builder) {
        signaling = builder.signaling;
        message = builder.message;
        ack = builder.ack;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String signaling;
        private JSONObject message;
        private Ack ack;

        public Builder setSignaling(String signaling) {
            this.signaling = signaling;
            return this;
        }

        public Builder setMessage(JSONObject message) {
            this.message = message;
            return this;
        }

        public Builder setAck(Ack ack) {
            this.ack = ack;
            return this;
        }

        public SignalingRequest build() {
            return new SignalingRequest(this);
        }
    }
}
