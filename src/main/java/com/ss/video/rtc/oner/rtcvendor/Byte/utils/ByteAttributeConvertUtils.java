/*
 * Static, stateless converters between the engine types imported here and the Oner-side types,
 * covering error codes, statistics, video frames, log levels, live-transcoding settings, stream
 * descriptions, fallback reasons, pixel formats and network-quality values. Each method reads only
 * its argument and builds a fresh result, so calls need no order and share no state. Enum and
 * integer mappings use switches whose default branch fixes what unmatched input becomes. The
 * transcoding converters build a panel per entry of the Oner user map and attach a hex background
 * colour to the built layout. Only getFallbackRecoverReason is private, and it serves
 * convertOnerRemoteStreamSwitch.
 */
package com.ss.video.rtc.oner.rtcvendor.Byte.utils;

import com.ss.video.rtc.engine.b_2;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.live.LiveTranscoding;
import com.ss.video.rtc.engine.utils.b;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.perf.SourceWantedData;
import com.ss.video.rtc.oner.rtcvendor.ErrorCodeUtils;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.stream.OnerStreamInfo;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoFrame;

import java.util.HashMap;
import java.util.Iterator;

public class ByteAttributeConvertUtils {
    public ByteAttributeConvertUtils() {
    }

    /**
     * Reassigns the parameter in place and returns it, so a matched code such as -1060 comes back
     * as 1601 and -1000 as 1201. Any code not listed, including positive ones, is handed to
     * ErrorCodeUtils.getDefaultCode with a second argument of 1, and whatever that returns is the
     * result.
     */
    public static int convertErrorCode(int error) {
        switch(error) {
            case -1060:
                error = 1601;
                break;
            case -1050:
                error = 1001;
                break;
            case -1041:
                error = 1502;
                break;
            case -1040:
                error = 1003;
                break;
            case -1030:
                error = 1205;
                break;
            case -1022:
            // -1023 shares this branch with -1022, so both produce 1002.
            case -1023:
                error = 1002;
                break;
            case -1021:
                error = 1503;
                break;
            case -1020:
                error = 1401;
                break;
            case -1006:
                error = 1210;
                break;
            case -1004:
                error = 1304;
                break;
            case -1003:
                error = 1303;
                break;
            case -1002:
                error = 1302;
                break;
            case -1001:
                error = 1305;
                break;
            case -1000:
                error = 1201;
                break;
            case -1071:
                error = 1204;
                break;
            default:
                error = ErrorCodeUtils.getDefaultCode(error, 1);
        }

        return error;
    }

    /**
     * Copies each single-letter field of the engine stats into the matching named RtcStats field
     * without scaling, so units and ranges are whatever the engine reported.
     */
    public static RtcStats convertRtcStats(IRtcEngineEventHandler.g byteRtcStats) {
        RtcStats onerStats = new RtcStats();
        onerStats.users = byteRtcStats.j;
        onerStats.totalDuration = byteRtcStats.a;
        onerStats.txBytes = byteRtcStats.b;
        onerStats.rxBytes = byteRtcStats.c;
        onerStats.txKBitRate = byteRtcStats.d;
        onerStats.rxKBitRate = byteRtcStats.e;
        onerStats.txAudioKBitRate = byteRtcStats.f;
        onerStats.rxAudioKBitRate = byteRtcStats.g;
        onerStats.txVideoKBitRate = byteRtcStats.h;
        onerStats.rxVideoKBitRate = byteRtcStats.i;
        onerStats.cpuTotalUsage = byteRtcStats.k;
        onerStats.cpuAppUsage = byteRtcStats.l;
        return onerStats;
    }

    /**
     * Reads only fields a, b and d of the argument, so LocalAudioStats fields other than these
     * three keep their defaults.
     */
    public static LocalAudioStats convertLocalAudioStats(IRtcEngineEventHandler.b lastmileStats) {
        LocalAudioStats stats = new LocalAudioStats();
        stats.audioLossRate = lastmileStats.a;
        stats.sentKBitrate = lastmileStats.b;
        stats.statsInterval = lastmileStats.d;
        return stats;
    }

    /**
     * Direct field copy into a new RemoteAudioStats; uid comes from field a and statsInterval from
     * field h.
     */
    public static RemoteAudioStats convertRemoteAudioStats(IRtcEngineEventHandler.d remoteAudioStats) {
        RemoteAudioStats stats = new RemoteAudioStats();
        stats.uid = remoteAudioStats.a;
        stats.audioLossRate = remoteAudioStats.b;
        stats.receivedKBitrate = remoteAudioStats.c;
        stats.stallCount = remoteAudioStats.d;
        stats.stallDuration = remoteAudioStats.e;
        stats.e2eDelay = remoteAudioStats.f;
        stats.statsInterval = remoteAudioStats.h;
        return stats;
    }

    public static LocalVideoStats convertLocalVideoStats(IRtcEngineEventHandler.c localVideoStats) {
        LocalVideoStats stats = new LocalVideoStats();
        stats.sentKBitrate = localVideoStats.a;
        stats.sentFrameRate = localVideoStats.b;
        stats.encoderOutputFrameRate = localVideoStats.c;
        stats.rendererOutputFrameRate = localVideoStats.d;
        stats.targetKBitrate = localVideoStats.e;
        stats.targetFrameRate = localVideoStats.f;
        stats.statsInterval = localVideoStats.g;
        // The only conversion in these stats copies: field h is narrowed with an int cast before
        // storage, because videoLostRatio is an int.
        stats.videoLostRatio = (int)localVideoStats.h;
        stats.rtt = localVideoStats.i;
        return stats;
    }

    /**
     * Plain field copy into a new RemoteVideoStats; note that statsInterval reads field l while
     * e2eDelay reads j, so the source letters are not in target order.
     */
    public static RemoteVideoStats convertRemoteVideoStats(IRtcEngineEventHandler.f remoteVideoStats) {
        RemoteVideoStats stats = new RemoteVideoStats();
        stats.uid = remoteVideoStats.a;
        stats.width = remoteVideoStats.b;
        stats.height = remoteVideoStats.c;
        stats.videoLossRate = remoteVideoStats.d;
        stats.receivedKBitrate = remoteVideoStats.e;
        stats.decoderOutputFrameRate = remoteVideoStats.f;
        stats.rendererOutputFrameRate = remoteVideoStats.g;
        stats.stallCount = remoteVideoStats.h;
        stats.stallDuration = remoteVideoStats.i;
        stats.statsInterval = remoteVideoStats.l;
        stats.e2eDelay = remoteVideoStats.j;
        stats.rtt = remoteVideoStats.m;
        stats.isScreen = remoteVideoStats.k;
        stats.rxStreamType = remoteVideoStats.o;
        return stats;
    }

    /**
     * Builds the engine frame by assigning each OnerVideoFrame field to a single-letter field of a
     * new b, sharing references such as buf and the EGL contexts rather than copying their
     * contents.
     */
    public static b convertVideoFrame(OnerVideoFrame frame) {
        b videoFrame = new b();
        videoFrame.a = frame.format;
        videoFrame.b = frame.timeStamp;
        videoFrame.c_3 = frame.stride;
        videoFrame.d = frame.height;
        videoFrame.c_3 = frame.stride;
        videoFrame.e = frame.textureID;
        videoFrame.f = frame.syncMode;
        videoFrame.g = frame.transform;
        videoFrame.h = frame.eglContext11;
        videoFrame.i = frame.eglContext14;
        videoFrame.l = frame.buf;
        videoFrame.m = frame.cropLeft;
        videoFrame.n = frame.cropTop;
        videoFrame.o = frame.cropRight;
        videoFrame.p = frame.cropBottom;
        videoFrame.q = frame.rotation;
        videoFrame.j = frame.videoFrameExtendedData;
        videoFrame.k = frame.videoFrameSupplementaryInfo;
        return videoFrame;
    }

    /**
     * Maps the five Oner log levels to the engine levels of the same name, and any other constant
     * to INFO. A null argument throws NullPointerException, because Java's switch on an enum
     * dereferences it.
     */
    public static IRtcEngineEventHandler.RtcLogLevel convertByteLogLevel(OnerDefines.OnerRtcLogLevel onerLogLevel) {
        IRtcEngineEventHandler.RtcLogLevel level;
        switch(onerLogLevel) {
            case RTC_LOG_LEVEL_TRACE:
                level = IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_TRACE;
                break;
            case RTC_LOG_LEVEL_DEBUG:
                level = IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_DEBUG;
                break;
            case RTC_LOG_LEVEL_INFO:
                level = IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_INFO;
                break;
            case RTC_LOG_LEVEL_WARNING:
                level = IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_WARNING;
                break;
            case RTC_LOG_LEVEL_ERROR:
                level = IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_ERROR;
                break;
            default:
                level = IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_INFO;
        }

        return level;
    }

    /**
     * Inverse of convertByteLogLevel with the same five matches and INFO as the fallback, so
     * converting a level there and back returns the level it started from. Null input throws
     * NullPointerException.
     */
    public static OnerDefines.OnerRtcLogLevel convertOnerLogLevel(IRtcEngineEventHandler.RtcLogLevel byteLogLevel) {
        OnerDefines.OnerRtcLogLevel level;
        switch(byteLogLevel) {
            case RTC_LOG_LEVEL_TRACE:
                level = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_TRACE;
                break;
            case RTC_LOG_LEVEL_DEBUG:
                level = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_DEBUG;
                break;
            case RTC_LOG_LEVEL_INFO:
                level = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO;
                break;
            case RTC_LOG_LEVEL_WARNING:
                level = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_WARNING;
                break;
            case RTC_LOG_LEVEL_ERROR:
                level = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_ERROR;
                break;
            default:
                level = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO;
        }

        return level;
    }

    /**
     * Builds a full engine transcoding object from the Oner one: URL, audio settings, video
     * settings, then a layout made of one panel per transcoding user plus metadata and background
     * colour.
     */
    public static LiveTranscoding convertOnerLiveTranscoding(OnerLiveTranscoding onerTranscoding) {
        LiveTranscoding byteTranscoding = LiveTranscoding.d();
        byteTranscoding.a(onerTranscoding.getUrl());
        // Unknown profile names fall back to LC
        int profileIndex;
        // Java's String switch is case-sensitive and throws NullPointerException on null, so
        // "HEv1" gives 1, while "lc" or "HEV1" gives -1.
        switch(onerTranscoding.audioConfig.aacProfile) {
            case "LC":
                profileIndex = 3;
                break;
            case "HEv1":
                profileIndex = 1;
                break;
            case "HEv2":
                profileIndex = 2;
                break;
            case "MAIN":
                profileIndex = 0;
                break;
            default:
                profileIndex = -1;
        }

        // Index 3 ("LC") and -1 (unmatched) both reach the default, so for example "lc" ends as
        // AACProfile.LC, the same as "LC".
        switch(profileIndex) {
            case 0:
                byteTranscoding.b().a(LiveTranscoding.AACProfile.MAIN);
                break;
            case 1:
                byteTranscoding.b().a(LiveTranscoding.AACProfile.HEV1);
                break;
            case 2:
                byteTranscoding.b().a(LiveTranscoding.AACProfile.HEV2);
                break;
            default:
                byteTranscoding.b().a(LiveTranscoding.AACProfile.LC);
        }

        // Audio codec, kBitRate, channels and sampleRate from audioConfig are chained onto the
        // object b() returns; each call returns a value that the next call in the chain is made
        // on.
        byteTranscoding.b().a(onerTranscoding.audioConfig.codec).a(onerTranscoding.audioConfig.kBitRate).c(onerTranscoding.audioConfig.channels).b(onerTranscoding.audioConfig.sampleRate);
        // Video kBitRate, fps, gop, lowLatency, height and width are chained onto the object a()
        // returns. The codec string is "H264" only for CodecType.H264; every other codec type
        // yields "ByteVC1".
        byteTranscoding.a().c(onerTranscoding.videoConfig.kBitRate).a(onerTranscoding.videoConfig.fps).b(onerTranscoding.videoConfig.gop).a(onerTranscoding.videoConfig.lowLatency).e(onerTranscoding.videoConfig.height).d(onerTranscoding.videoConfig.width).a(onerTranscoding.videoConfig.codec == OnerLiveTranscoding.CodecType.H264 ? "H264" : "ByteVC1");
        LiveTranscoding.b.a layoutBuilder = new LiveTranscoding.b.a();
        @SuppressWarnings("unchecked")
        HashMap<String, OnerLiveTranscoding.TranscodingUser> onerUsers = (HashMap<String, OnerLiveTranscoding.TranscodingUser>) onerTranscoding.getTranscodingUsers();
        // A null or empty user map skips the loop, so the layout has no panels but still gets
        // metadata and background colour.
        if(onerUsers != null && onerUsers.size() > 0) {
            Iterator userIterator = onerUsers.values().iterator();

            // Panels are added in HashMap value-iteration order, which does not follow insertion
            // order, so panel order in the layout is not the order users were added.
            while(userIterator.hasNext()) {
                OnerLiveTranscoding.TranscodingUser onerUser = (OnerLiveTranscoding.TranscodingUser) userIterator.next();
                LiveTranscoding.b.b_2 bytePanel = new LiveTranscoding.b.b_2();
                // Each panel gets uid, zOrder, alpha, position and size; audioChannel true passes
                // 2 to b(int), false passes 0.
                bytePanel.a(onerUser.uid).a(onerUser.zOrder).a(onerUser.alpha).a(onerUser.x, onerUser.y).b(onerUser.width, onerUser.height).b(onerUser.audioChannel ? 2 : 0);
                layoutBuilder.a(bytePanel);
            }
        }

        // Metadata is attached to the builder before a() builds the layout, because the background
        // colour below is set on the built object, not the builder.
        layoutBuilder.a(onerTranscoding.metadata);
        LiveTranscoding.b layout = layoutBuilder.a();
        // Formats the colour as lowercase hex padded to at least six digits, so 0xFF0000 becomes
        // "#ff0000" and 0x00FF becomes "#0000ff"; a value using the top byte, such as 0xFF00FF00,
        // prints all eight digits as "#ff00ff00".
        layout.a(String.format("#%06x", onerTranscoding.backgroundColor));
        byteTranscoding.a(layout);
        return byteTranscoding;
    }

    /**
     * Builds only a layout from the same user map as convertOnerLiveTranscoding, without the URL,
     * audio or video settings, and returns it without wrapping it in a LiveTranscoding.
     */
    public static LiveTranscoding.b convertOnerLiveTranscodingLayout(OnerLiveTranscoding onerTranscoding) {
        LiveTranscoding.b.a layoutBuilder = new LiveTranscoding.b.a();
        @SuppressWarnings("unchecked")
        HashMap<String, OnerLiveTranscoding.TranscodingUser> onerUsers = (HashMap<String, OnerLiveTranscoding.TranscodingUser>) onerTranscoding.getTranscodingUsers();
        if(onerUsers != null && onerUsers.size() > 0) {
            Iterator userIterator = onerUsers.values().iterator();

            while(userIterator.hasNext()) {
                OnerLiveTranscoding.TranscodingUser onerUser = (OnerLiveTranscoding.TranscodingUser) userIterator.next();
                LiveTranscoding.b.b_2 bytePanel = new LiveTranscoding.b.b_2();
                // Besides the fields the full converter sets, each panel here also receives
                // renderMode.getValue() through c(int); audioChannel maps to 2 or 0 as before.
                bytePanel.a(onerUser.uid).a(onerUser.zOrder).a(onerUser.alpha).a(onerUser.x, onerUser.y).b(onerUser.width, onerUser.height).c(onerUser.renderMode.getValue()).b(onerUser.audioChannel ? 2 : 0);
                layoutBuilder.a(bytePanel);
            }
        }

        // This layout carries userConfigExtraInfo where convertOnerLiveTranscoding passes metadata
        // to the same builder method.
        layoutBuilder.a(onerTranscoding.userConfigExtraInfo);
        LiveTranscoding.b layout = layoutBuilder.a();
        layout.a(String.format("#%06x", onerTranscoding.backgroundColor));
        return layout;
    }

    /**
     * Copies the engine's requested width, height and frame rate into a new SourceWantedData.
     */
    public static SourceWantedData convertSourceWantedData(IRtcEngineEventHandler.h sourceWantedData) {
        SourceWantedData wantedData = new SourceWantedData();
        wantedData.width = sourceWantedData.a;
        wantedData.height = sourceWantedData.b;
        wantedData.frameRate = sourceWantedData.c;
        return wantedData;
    }

    /**
     * Result has the same length as the input and keeps element order, so an empty array gives an
     * empty array; a null array or null element throws NullPointerException when dereferenced.
     */
    public static OnerStreamInfo[] convertOnerStreamInfo(b_2[] byteStreamInfo) {
        OnerStreamInfo[] onerStreamInfos = new OnerStreamInfo[byteStreamInfo.length];

        for(int i = 0; i < byteStreamInfo.length; ++i) {
            // The five fields a through e are passed positionally, so their order must match the
            // OnerStreamInfo constructor parameters.
            onerStreamInfos[i] = new OnerStreamInfo(byteStreamInfo[i].a, byteStreamInfo[i].b, byteStreamInfo[i].c, byteStreamInfo[i].d, byteStreamInfo[i].e);
        }

        return onerStreamInfos;
    }

    /**
     * Each of the eight named engine reasons maps to the Oner constant of the same name, and any
     * other constant becomes Unknown; a null argument throws NullPointerException from the enum
     * switch.
     */
    private static OnerDefines.OnerFallbackOrRecoverReason getFallbackRecoverReason(IRtcEngineEventHandler.FallbackOrRecoverReason byteFallbackOrRecoverReason) {
        OnerDefines.OnerFallbackOrRecoverReason onerFallbackOrRecoverReason;
        switch(byteFallbackOrRecoverReason) {
            case SubscribeFallbackByBandwidth:
                onerFallbackOrRecoverReason = OnerDefines.OnerFallbackOrRecoverReason.SubscribeFallbackByBandwidth;
                break;
            case SubscribeFallbackByPerformance:
                onerFallbackOrRecoverReason = OnerDefines.OnerFallbackOrRecoverReason.SubscribeFallbackByPerformance;
                break;
            case SubscribeRecoverByBandwidth:
                onerFallbackOrRecoverReason = OnerDefines.OnerFallbackOrRecoverReason.SubscribeRecoverByBandwidth;
                break;
            case SubscribeRecoverByPerformance:
                onerFallbackOrRecoverReason = OnerDefines.OnerFallbackOrRecoverReason.SubscribeRecoverByPerformance;
                break;
            case PublishFallbackByBandwidth:
                onerFallbackOrRecoverReason = OnerDefines.OnerFallbackOrRecoverReason.PublishFallbackByBandwidth;
                break;
            case PublishFallbackByPerformance:
                onerFallbackOrRecoverReason = OnerDefines.OnerFallbackOrRecoverReason.PublishFallbackByPerformance;
                break;
            case PublishRecoverByBandwidth:
                onerFallbackOrRecoverReason = OnerDefines.OnerFallbackOrRecoverReason.PublishRecoverByBandwidth;
                break;
            case PublishRecoverByPerformance:
                onerFallbackOrRecoverReason = OnerDefines.OnerFallbackOrRecoverReason.PublishRecoverByPerformance;
                break;
            default:
                onerFallbackOrRecoverReason = OnerDefines.OnerFallbackOrRecoverReason.Unknown;
        }

        return onerFallbackOrRecoverReason;
    }

    /**
     * Copies the before and after video index and enable flags as they are; only the reason needs
     * a mapping.
     */
    public static OnerRemoteStreamSwitch convertOnerRemoteStreamSwitch(IRtcEngineEventHandler.e byteRemoteStreamSwitch) {
        OnerRemoteStreamSwitch onerRemoteStreamSwitch = new OnerRemoteStreamSwitch();
        onerRemoteStreamSwitch.userId = byteRemoteStreamSwitch.a;
        onerRemoteStreamSwitch.streamId = byteRemoteStreamSwitch.b;
        onerRemoteStreamSwitch.beforeVideoIndex = byteRemoteStreamSwitch.c;
        onerRemoteStreamSwitch.afterVideoIndex = byteRemoteStreamSwitch.d;
        onerRemoteStreamSwitch.beforeVideoEnable = byteRemoteStreamSwitch.e;
        onerRemoteStreamSwitch.afterVideoEnable = byteRemoteStreamSwitch.f;
        onerRemoteStreamSwitch.reason = getFallbackRecoverReason(byteRemoteStreamSwitch.g);
        return onerRemoteStreamSwitch;
    }

    /**
     * Starts from 1 so that unmatched input also yields 1: 0 gives 1, 1 gives 10, and 5 or -1
     * gives 1.
     */
    public static int convertTOnerPixelFormat(int pixelFormat) {
        int onerFormat = 1;
        switch(pixelFormat) {
            case 0:
                onerFormat = 1;
                break;
            case 1:
                onerFormat = 10;
        }

        return onerFormat;
    }

    /**
     * Unmatched input keeps the initial 0, the same result as 1, so 1 gives 0, 2 gives 1, 3 gives
     * 2, and 10 gives 0.
     */
    public static int convertToBytePixelFormat(int onerFormat) {
        int i420Textur = 0;
        switch(onerFormat) {
            case 1:
                i420Textur = 0;
                break;
            case 2:
                i420Textur = 1;
                break;
            case 3:
                i420Textur = 2;
        }

        return i420Textur;
    }

    /**
     * Accepts the two values convertTOnerPixelFormat can return, giving 0 for 1 and 1 for 10, so
     * converting 0 or 1 there and back returns the start value; any other input gives 0.
     */
    public static int convertToByteBufferType(int onerFormat) {
        byte byteBufferType = 0;
        switch(onerFormat) {
            case 1:
                byteBufferType = 0;
                break;
            case 10:
                byteBufferType = 1;
        }

        return byteBufferType;
    }

    /**
     * Values 0 to 4 pass through unchanged and anything else, such as -1 or 7, becomes 5, so the
     * result always lies in 0 to 5; the initial 4 is replaced on every path.
     */
    public static int convertToOnerNetworkQuality(int byteOnerNetworkQuality) {
        int onerQuality = 4;
        switch(byteOnerNetworkQuality) {
            case 0:
                onerQuality = 0;
                break;
            case 1:
                onerQuality = 1;
                break;
            case 2:
                onerQuality = 2;
                break;
            case 3:
                onerQuality = 3;
                break;
            case 4:
                onerQuality = 4;
                break;
            default:
                onerQuality = 5;
        }

        return onerQuality;
    }
}
