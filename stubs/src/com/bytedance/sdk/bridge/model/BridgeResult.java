/*
 * Stand-in for the in-house JS bridge SDK (not served): the answer to one JS call, a code
 * (1 success, 0 error, -1 no privilege, -2 method not found, -3 bad params), a message and a data
 * object. Built through the factory held in the static fields Companion and b.
 */
package com.bytedance.sdk.bridge.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeResult {
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_ERROR = 0;
    public static final int CODE_NO_PRIVILEGE = -1;
    public static final int CODE_NOT_FOUND = -2;
    public static final int CODE_PARAMS_ERROR = -3;

    public static final Factory Companion = new Factory();
    public static final Factory b = Companion;

    private final int code;
    private final String message;
    private final JSONObject data;

    private BridgeResult(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getData() {
        return data;
    }

    /** {"code":..,"msg":..,"data":{..}} as the page receives it. */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", message == null ? "" : message);
            json.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException ignored) {
            // keys are fixed and values are plain
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }

    public static final class Factory {
        Factory() {
        }

        public BridgeResult createSuccessResult(JSONObject data, String msg) {
            return new BridgeResult(CODE_SUCCESS, msg, data);
        }

        /** Success: data first, then the message. */
        public BridgeResult a(JSONObject data, String msg) {
            return createSuccessResult(data, msg);
        }

        /** Error: the message first, then the data. */
        public BridgeResult a(String msg, JSONObject data) {
            return new BridgeResult(CODE_ERROR, msg, data);
        }

        public BridgeResult createNoPreviledgeResult(String msg, JSONObject data) {
            return new BridgeResult(CODE_NO_PRIVILEGE, msg, data);
        }

        public BridgeResult c(String msg, JSONObject data) {
            return createNoPreviledgeResult(msg, data);
        }

        /** Method not found. */
        public BridgeResult b(String msg, JSONObject data) {
            return new BridgeResult(CODE_NOT_FOUND, msg, data);
        }

        /** Bad parameters. */
        public BridgeResult d(String msg, JSONObject data) {
            return new BridgeResult(CODE_PARAMS_ERROR, msg, data);
        }
    }
}
