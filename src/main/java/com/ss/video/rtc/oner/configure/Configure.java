package com.ss.video.rtc.oner.configure;

import com.ss.video.rtc.oner.onerengine.BuildConfig;

import java.util.Arrays;

/**
 * The hosts the engine talks to: the signaling host (host, path, secure) and the short-link hosts
 * of its HTTP requests, with the time they were resolved.
 */
public class Configure {
    /** The keys asked of the decision centre. */
    public static final String[] sConfigKeys = {"fusionDomain"};

    public String host;
    public String path = "/socket.io/";
    public boolean secure = true;
    public String[] shortLinkHost = BuildConfig.HOST_INLINE;
    public long time;

    @Override
    public String toString() {
        return "Configure{host=" + host + ", path=" + path + ", secure=" + secure
                + ", shortLinkHost=" + Arrays.toString(shortLinkHost) + ", time=" + time + "}";
    }
}
