/*
 * Static, stateless converters between the Oner abstraction and the Zego live-room engine,
 * covering video frames, error codes, mirror mode, video stats, live transcoding layouts, pixel
 * and buffer formats, audio routing and network quality. Each method reads one input and returns a
 * fresh object or int, so no state is shared and no call order is needed. Frames, transcoding
 * configs, mirror mode and texture formats are mapped toward Zego types, while error codes, stats,
 * routing and quality are mapped toward Oner values. Most switches send unlisted codes to a fixed
 * fallback instead of throwing.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.utils;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.rtcvendor.ErrorCodeUtils;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.engine.IZegoLiveRoomEngineEventHandler;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.live.ZegoLiveTranscoding;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.video.ZegoLiveRoomVideoFrame;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoFrame;

import java.util.concurrent.TimeUnit;

public class ZegoAttributeConvertUtils {
    /**
     * Builds a new Zego frame from an Oner frame, which must not be null. Format and strides are
     * set only for formats 10, 11, 1 and 3; any other format leaves both at the Zego frame's
     * initial values. Width is taken from the source stride, not from a width field. The timestamp
     * is converted from nanoseconds to milliseconds by truncation, so 1,500,000 ns becomes 1 ms.
     */
    public static ZegoLiveRoomVideoFrame convertVideoFrame(OnerVideoFrame videoFrame) {

        ZegoLiveRoomVideoFrame outVideoFrame = new ZegoLiveRoomVideoFrame();

        if (videoFrame.format == 10) {
            outVideoFrame.format = 10;
        } else if (videoFrame.format == 11) {
            outVideoFrame.format = 11;
        } else if (videoFrame.format == 1) {
            outVideoFrame.format = 1;
            //strides
            outVideoFrame.strides[0] = videoFrame.stride;
            // Format 1 gets three planes, with the second and third at half the first plane's
            // stride; a stride of 720 gives strides 720, 360, 360, 0.
            outVideoFrame.strides[1] = videoFrame.stride / 2;
            outVideoFrame.strides[2] = videoFrame.stride / 2;
            outVideoFrame.strides[3] = 0;
        } else if (videoFrame.format == 3) {
            outVideoFrame.format = 3;
            //strides
            outVideoFrame.strides[0] = videoFrame.stride;
            // Format 3 gets two planes with the same stride each; a stride of 720 gives strides
            // 720, 720, 0, 0.
            outVideoFrame.strides[1] = videoFrame.stride;
            outVideoFrame.strides[2] = 0;
            outVideoFrame.strides[3] = 0;
        }
        //height
        outVideoFrame.height = videoFrame.height;
        //width
        outVideoFrame.width = videoFrame.stride;
        //textureID
        outVideoFrame.textureID = videoFrame.textureID;
        //buf
        outVideoFrame.buf = videoFrame.buf;
        //rotation
        outVideoFrame.rotation = videoFrame.rotation;
        //eglContext11
        outVideoFrame.eglContext11 = videoFrame.eglContext11;
        //eglContext14
        outVideoFrame.eglContext14 = videoFrame.eglContext14;
        //transform
        outVideoFrame.transform = videoFrame.transform;
        //timeStamp
        outVideoFrame.timeStamp = TimeUnit.NANOSECONDS.toMillis(videoFrame.timeStamp);

        return outVideoFrame;
    }

    /**
     * Four Zego codes map to fixed Oner codes, for example 110 becomes 1201. Every other code is
     * passed with a second argument of 3 to ErrorCodeUtils.getDefaultCode, which computes the
     * result.
     */
    public static int convertErrorCode(int zegoErrorCode) {
        switch (zegoErrorCode) {
            case 3:
                return 1204;
            case 17:
                return 1305;
            case 110:
                return 1201;
            case 10:
                return 1206;
            default:
                return ErrorCodeUtils.getDefaultCode(zegoErrorCode, 3);
        }
    }

    /**
     * The initial 2 is always overwritten. CLOSE_MIRROR_MODE yields 2, and every other value
     * yields 1, including null, because the == comparison does not dereference it.
     */
    public static int convertMirrorMode(OnerDefines.MirrorMode mirrormode) {
        int onerMirrorMode = 2;

        if (mirrormode == OnerDefines.MirrorMode.CLOSE_MIRROR_MODE) {
            onerMirrorMode = 2;
        } else {
            onerMirrorMode = 1;
        }
        return onerMirrorMode;
    }

    /**
     * Zego's sentBitrate is copied unchanged into sentKBitrate, with no unit conversion. The
     * renderer and target fields are set to 0 because no source value is read for them.
     */
    public static LocalVideoStats convertLocalVideoStats(IZegoLiveRoomEngineEventHandler.ZegoLiveRoomLocalVideoStats stats) {
        LocalVideoStats onerVideoStats = new LocalVideoStats();
        onerVideoStats.sentKBitrate = stats.sentBitrate;
        onerVideoStats.sentFrameRate = stats.sentFrameRate;
        onerVideoStats.encoderOutputFrameRate = stats.encoderOutputFrameRate;
        onerVideoStats.rendererOutputFrameRate = 0;
        onerVideoStats.targetKBitrate = 0;
        onerVideoStats.targetFrameRate = 0;
        return onerVideoStats;
    }

    /**
     * Fields are copied one to one, apart from renaming: packetLossRate becomes videoLossRate and
     * receivedBitrate becomes receivedKBitrate.
     */
    public static RemoteVideoStats convertRemoteVideoStats(IZegoLiveRoomEngineEventHandler.ZegoLiveRoomRemoteVideoStats stats) {
        RemoteVideoStats onerRemoteVideoStats = new RemoteVideoStats();
        onerRemoteVideoStats.uid = stats.uid;
        onerRemoteVideoStats.width = stats.width;
        onerRemoteVideoStats.height = stats.height;
        onerRemoteVideoStats.receivedKBitrate = stats.receivedBitrate;
        onerRemoteVideoStats.decoderOutputFrameRate = stats.decoderOutputFrameRate;
        onerRemoteVideoStats.rendererOutputFrameRate = stats.rendererOutputFrameRate;
        onerRemoteVideoStats.videoLossRate = stats.packetLossRate;
        return onerRemoteVideoStats;
    }


    /**
     * audioConfig, videoConfig, watermark and backgroundImage are all dereferenced, so each must
     * be non-null. The Zego canvas width and height are set before the user loop, because that
     * loop scales each user's position and size by them.
     */
    public static ZegoLiveTranscoding convertOnerLiveTranscoding(OnerLiveTranscoding onerTranscoding) {
        ZegoLiveTranscoding zegoTranscoding = new ZegoLiveTranscoding();
        //audio config
        zegoTranscoding.audioChannels = onerTranscoding.audioConfig.channels;
        zegoTranscoding.audioBitrate = onerTranscoding.audioConfig.kBitRate;
        //video config
        zegoTranscoding.height = onerTranscoding.videoConfig.height;
        zegoTranscoding.width = onerTranscoding.videoConfig.width;
        zegoTranscoding.videoBitrate = onerTranscoding.videoConfig.kBitRate;
        zegoTranscoding.videoFramerate = onerTranscoding.videoConfig.fps;
        //video gop, divided by fps (15 when fps is 0)
        int fps = onerTranscoding.videoConfig.fps == 0 ? 15 : onerTranscoding.videoConfig.fps;
        zegoTranscoding.videoGop = onerTranscoding.videoConfig.gop / fps;
        zegoTranscoding.videoCodecType = onerTranscoding.videoConfig.codec;            // 视频流编码格式
        //watermark config
        zegoTranscoding.watermark.url = onerTranscoding.watermark.url;
        zegoTranscoding.watermark.height = onerTranscoding.watermark.height;
        zegoTranscoding.watermark.width = onerTranscoding.watermark.width;
        zegoTranscoding.watermark.x = onerTranscoding.watermark.x;
        zegoTranscoding.watermark.y = onerTranscoding.watermark.y;
        //background image config
        zegoTranscoding.backgroundImage.url = onerTranscoding.backgroundImage.url;
        zegoTranscoding.backgroundImage.height = onerTranscoding.backgroundImage.height;
        zegoTranscoding.backgroundImage.width = onerTranscoding.backgroundImage.width;
        zegoTranscoding.backgroundImage.x = onerTranscoding.backgroundImage.x;
        zegoTranscoding.backgroundImage.y = onerTranscoding.backgroundImage.y;
        //background color
        zegoTranscoding.backgroundColor = onerTranscoding.backgroundColor;
        zegoTranscoding.userConfigExtraInfo = onerTranscoding.userConfigExtraInfo;
        //updateLayout
        zegoTranscoding.updateLayout = onerTranscoding.updateLayout;
        //transcoding users
        for (OnerLiveTranscoding.TranscodingUser onerTranscodingUser : onerTranscoding.getTranscodingUsers().values()) {
            // One Zego user is added for each value in the Oner user map, in the map's iteration
            // order.
            ZegoLiveTranscoding.TranscodingUser zegoTranscodingUser = new ZegoLiveTranscoding.TranscodingUser();
            zegoTranscodingUser.uid = onerTranscodingUser.uid;
            // Each user's x, y, width and height are fractions of the canvas and are truncated by
            // the int cast. On a 720x1280 canvas, x 0.25 gives 180 and height 0.5 gives 640.
            zegoTranscodingUser.x = (int) (onerTranscodingUser.x * zegoTranscoding.width);
            zegoTranscodingUser.y = (int) (onerTranscodingUser.y * zegoTranscoding.height);
            zegoTranscodingUser.width = (int) (onerTranscodingUser.width * zegoTranscoding.width);
            zegoTranscodingUser.height = (int) (onerTranscodingUser.height * zegoTranscoding.height);
            zegoTranscodingUser.zOrder = onerTranscodingUser.zOrder;
            // The boolean audio flag becomes a channel count: true gives 2 and false gives 0.
            zegoTranscodingUser.audioChannel = onerTranscodingUser.audioChannel ? 2 : 0;
            zegoTranscoding.addUser(zegoTranscodingUser);
        }
        return zegoTranscoding;
    }

    /**
     * Codes 10, 3 and 4 pass through unchanged. Every other code, including 1, yields 1.
     */
    public static int convertToZegoPixelFormat(int textureTransformFormat) {
        int pixelFormat = 1;
        switch (textureTransformFormat) {
            case 10:
                pixelFormat = 10;
                break;
            case 3:
                pixelFormat = 3;
                break;
            case 4:
                pixelFormat = 4;
                break;
            default:
                pixelFormat = 1;
        }
        return pixelFormat;
    }

    /**
     * There is no default branch, so any code other than 2 or 3 keeps the initial 1.
     */
    public static int convertToZegoBufferType(int textureTransformFormat) {
        int bufferType = 1;
        switch (textureTransformFormat) {
            case 2:
                bufferType = 2;
                break;
            case 3:
                bufferType = 3;
                break;
        }
        return bufferType;
    }

    /**
     * Zego routing codes are remapped as follows: 0 to 3, 1 to 0, 3 to 1, 4 to 4 and 2 to 5.
     * Unknown codes also give 3, so the initial -1 is never returned.
     */
    public static int convertToOnerAudioRoutingCode(int routingCode) {
        int onerRouting = -1;
        switch (routingCode) {
            case 0:
                onerRouting = 3;
                break;
            case 1:
                onerRouting = 0;
                break;
            case 3:
                onerRouting = 1;
                break;
            case 4:
                onerRouting = 4;
                break;
            case 2:
                onerRouting = 5;
                break;
            default:
                onerRouting = 3;
                break;
        }
        return onerRouting;
    }

    /**
     * Zego quality levels 0 to 3 are each raised by one, so 0 becomes 1 and 3 becomes 4. Any other
     * level gives 0.
     */
    public static int convertToOnerNetworkQuality(int zegoNetworkQuality){
        
        int onerNetworkQuality = 0;
        switch (zegoNetworkQuality){
            case 0:
                onerNetworkQuality = 1;
                break;
            case 1:
                onerNetworkQuality = 2;
                break;
            case 2:
                onerNetworkQuality = 3;
                break;
            case 3:
                onerNetworkQuality = 4;
                break;
            default:
                onerNetworkQuality = 0;
        }
        return onerNetworkQuality;
    }

}
