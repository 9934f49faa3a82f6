/*
 * Adapts the engine's local video statistics callback data into the app-level LocalVideoStats by
 * passing bitrate, the three frame rates, target bitrate, width and height to its constructor in
 * that order; the argument must be non-null.
 */
package com.ss.video.rtc.oner.Byte.stats;

import com.ss.video.rtc.engine.handler.EngineCallback;
import com.ss.video.rtc.oner.stats.LocalVideoStats;

public class OnerByteLocalVideoStats {
    public static LocalVideoStats getLocalVideoStats(EngineCallback.LocalVideoStatsData localVideoStatsData) {
        return new LocalVideoStats(
                localVideoStatsData.bitrate,
                localVideoStatsData.frameRate,
                localVideoStatsData.encoderFrameRate,
                localVideoStatsData.rendererFrameRate,
                localVideoStatsData.targetBitrate,
                localVideoStatsData.width,
                localVideoStatsData.height
        );
    }
}
