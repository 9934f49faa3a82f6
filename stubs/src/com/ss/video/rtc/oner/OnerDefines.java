// Stand-in for the in-house Oner RTC SDK (not served): the engine's option enums.
package com.ss.video.rtc.oner;

public final class OnerDefines {
    private OnerDefines() {
    }

    public enum ChannelProfile {
        CHANNEL_PROFILE_COMMUNICATION,
        CHANNEL_PROFILE_LIVE_BROADCASTING,
        CHANNEL_PROFILE_GAME
    }

    public enum ClientRole {
        CLIENT_ROLE_BROADCASTER,
        CLIENT_ROLE_AUDIENCE
    }

    public enum LogFilter {
        LOG_FILTER_OFF,
        LOG_FILTER_DEBUG,
        LOG_FILTER_INFO,
        LOG_FILTER_WARNING,
        LOG_FILTER_ERROR
    }

    public enum MirrorMode {
        MIRROR_MODE_AUTO,
        MIRROR_MODE_ENABLED,
        MIRROR_MODE_DISABLED
    }
}
