/*
 * Groups the stats records passed to the provider engine's callbacks, as plain public fields.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.engine;

/**
 * The Zego engine's callbacks and statistics types.
 */
public abstract class IZegoLiveRoomEngineEventHandler {
    public static class ZegoLiveRoomLocalVideoStats {
        public float sentBitrate;
        public int sentFrameRate;
        public int encoderOutputFrameRate;
    }

    /**
     * One record per remote user, named by uid.
     */
    public static class ZegoLiveRoomRemoteVideoStats {
        public String uid;
        public int width;
        public int height;
        public float receivedBitrate;
        public int decoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public float packetLossRate;
    }
}
