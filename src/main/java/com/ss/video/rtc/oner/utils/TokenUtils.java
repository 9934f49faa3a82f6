package com.ss.video.rtc.oner.utils;

import android.text.TextUtils;

public class TokenUtils {
    /**
     * The token sent with a provider request: the configured token when there is one, else one
     * built from app, room and user.
     */
    public static String buildToken(String token, String appId, String roomId, String userId) {
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        return appId + ":" + roomId + ":" + userId;
    }
}
