/*
 * Adapts the engine's per-user remote video statistics into the app-level RemoteVideoStats with a
 * single constructor call. Fields are forwarded unchanged in constructor order: user id, frame
 * size, frame rates, received bitrate, packet loss rate, freeze time and rate, audio-video sync
 * offset and decoded frame count; the argument must be non-null.
 */
package com.ss.video.rtc.oner.Byte.stats;

import com.ss.video.rtc.engine.handler.EngineCallback;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;

public class OnerByteRemoteVideoStats {

    public static RemoteVideoStats getRemoteVideoStats(EngineCallback.RemoteVideoStatsData remoteVideoStatsData) {
        return new RemoteVideoStats(
                remoteVideoStatsData.uid,
                remoteVideoStatsData.width,
                remoteVideoStatsData.height,
                remoteVideoStatsData.frameRate,
                remoteVideoStatsData.receivedBitrate,
                remoteVideoStatsData.decoderFrameRate,
                remoteVideoStatsData.rendererFrameRate,
                remoteVideoStatsData.packetLossRate,
                remoteVideoStatsData.totalFrozenTime,
                remoteVideoStatsData.avSyncTimeMs,
                remoteVideoStatsData.frozenRate,
                remoteVideoStatsData.totalDecodedFrames
        );
    }
}
