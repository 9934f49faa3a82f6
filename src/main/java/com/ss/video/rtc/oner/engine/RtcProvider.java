package com.ss.video.rtc.oner.engine;

/**
 * The provider names a configuration may ask for.
 */
public class RtcProvider {
    public static final String BYTE = "byte";
    public static final String AGORA = "agora";
    public static final String ZEGO = "zego";

    /**
     * True when the name is none of the known providers.
     */
    public static boolean isValidProvider(String provider) {
        return !BYTE.equals(provider) && !AGORA.equals(provider) && !ZEGO.equals(provider);
    }
}
