/*
 * Holds the engine's option enums in a class that cannot be instantiated. Two enums carry a value
 * of their own: ChannelProfile has a numeric string and RenderMode has an int that starts at 1.
 * The rest are plain sets of constants. Most are parameter types of OnerEngine's setters, and
 * several are stored in OnerEngineData so they can be replayed.
 */
package com.ss.video.rtc.oner;

public final class OnerDefines {
    /**
     * The class only nests enum types, so nothing ever needs an instance of it.
     */
    private OnerDefines() {
    }

    public enum ChannelProfile {
        /**
         * The number strings run "0" to "3" in declaration order, so they happen to equal each
         * constant's ordinal written as text.
         */
        CHANNEL_PROFILE_COMMUNICATION("0"),
        CHANNEL_PROFILE_LIVE_BROADCASTING("1"),
        CHANNEL_PROFILE_GAME("2"),
        CHANNEL_PROFILE_CLOUD_GAME("3");

        /**
         * This is the text that getStringNum returns, unchanged.
         */
        private final String num;

        ChannelProfile(String num) {
            this.num = num;
        }

        /** The profile's number as the provider request carries it. */
        public String getStringNum() {
            return num;
        }
    }

    public enum ClientRole {
        CLIENT_ROLE_BROADCASTER,
        CLIENT_ROLE_AUDIENCE,
        CLIENT_ROLE_AUDIENCE_SILENT
    }

    public enum LogFilter {
        LOG_FILTER_OFF,
        LOG_FILTER_DEBUG,
        LOG_FILTER_INFO,
        LOG_FILTER_WARNING,
        LOG_FILTER_ERROR
    }

    public enum MirrorMode {
        OPEN_MIRROR_MODE,
        CLOSE_MIRROR_MODE
    }

    public enum RenderMode {
        /**
         * The value starts at 1, not at the ordinal. For example, RENDER_MODE_FIT.getValue() is 2
         * while its ordinal() is 1, so code that needs the number must call getValue.
         */
        RENDER_MODE_HIDDEN(1),
        RENDER_MODE_FIT(2),
        RENDER_MODE_ADAPTIVE(3);

        private final int value;

        RenderMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * This enum is the last argument of setVideoResolution, and OnerEngineData keeps it inside the
     * stored video preset.
     */
    public enum OnerDegradationPrefer {
        MAINTAIN_FRAMERATE,
        MAINTAIN_QUALITY
    }

    public enum OnerRtcLogLevel {
        RTC_LOG_LEVEL_TRACE,
        RTC_LOG_LEVEL_DEBUG,
        RTC_LOG_LEVEL_INFO,
        RTC_LOG_LEVEL_WARNING,
        RTC_LOG_LEVEL_ERROR
    }

    /**
     * RtcEngineFactory passes a stored option to setRemoteSubscribeFallbackOption before a join,
     * but only when it is non-null.
     */
    public enum OnerSubscribeFallbackOptions {
        SUBSCRIBE_FALLBACK_OPTIONS_DISABLED,
        SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW,
        SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY
    }

    public enum OnerRemoteUserPriority {
        REMOTE_USER_PRIORITY_LOW,
        REMOTE_USER_PRIORITY_MEDIUM,
        REMOTE_USER_PRIORITY_HIGH
    }

    /**
     * The enums without fields have only a name and a position. Reordering their constants changes
     * their ordinal() values.
     */
    public enum OnerFallbackOrRecoverReason {
        Unknown,
        SubscribeFallbackByBandwidth,
        SubscribeFallbackByPerformance,
        SubscribeRecoverByBandwidth,
        SubscribeRecoverByPerformance,
        PublishFallbackByBandwidth,
        PublishFallbackByPerformance,
        PublishRecoverByBandwidth,
        PublishRecoverByPerformance
    }

    public enum OnerAudioProfile {
        AUDIO_PROFILE_DEFAULT,
        AUDIO_PROFILE_SPEECH_STANDARD,
        AUDIO_PROFILE_MUSIC_STANDARD,
        AUDIO_PROFILE_MUSIC_HIGH_QUALITY
    }

    public enum OnerAudioScenario {
        AUDIO_SCENARIO_DEFAULT,
        AUDIO_SCENARIO_CHATROOM,
        AUDIO_SCENARIO_EDUCATION,
        AUDIO_SCENARIO_GAME_STREAMING
    }

    public enum ResultType {
        SEND_RESULT,
        RECEIVE_RESULT
    }
}
