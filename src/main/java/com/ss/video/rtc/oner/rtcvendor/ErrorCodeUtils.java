package com.ss.video.rtc.oner.rtcvendor;

public class ErrorCodeUtils {
    /**
     * An unmapped provider error: 10000 * provider + |error| (provider 1 Byte, 2 Agora, 3 Zego).
     */
    public static int getDefaultCode(int error, int provider) {
        return provider * 10000 + Math.abs(error);
    }
}
