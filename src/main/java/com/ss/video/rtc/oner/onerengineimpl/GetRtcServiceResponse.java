package com.ss.video.rtc.oner.onerengineimpl;

import android.util.Base64;

import org.json.JSONObject;

/**
 * The answer to a provider request: a status code and, with 200, the provider, its app id, the
 * room, user and token to join with and the signature (base64 in the answer).
 */
public class GetRtcServiceResponse {
    public int code;
    public String message;
    public String provider;
    public String appID;
    public String roomID;
    public String userID;
    public String token;
    public byte[] sign;

    /**
     * Reads {"code": .., "message": .., "data": {"provider", "appID", "roomID", "userID", "token",
     * "sign"}}; a missing code reads as 0.
     */
    public static GetRtcServiceResponse fromSignaling(JSONObject json) {
        GetRtcServiceResponse response = new GetRtcServiceResponse();
        response.code = json.optInt("code");
        response.message = json.optString("message");
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            response.provider = data.optString("provider", null);
            response.appID = data.optString("appID", null);
            response.roomID = data.optString("roomID", null);
            response.userID = data.optString("userID", null);
            response.token = data.optString("token", null);
            String sign = data.optString("sign", null);
            response.sign = sign == null ? null : Base64.decode(sign, Base64.NO_WRAP);
        }
        return response;
    }

    @Override
    public String toString() {
        return "GetRtcServiceResponse{code=" + code + ", message=" + message + ", provider=" + provider
                + ", appID=" + appID + ", roomID=" + roomID + ", userID=" + userID + "}";
    }
}
