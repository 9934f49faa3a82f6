/*
 * Adapts the engine's local audio statistics callback data into the app-level LocalAudioStats,
 * passing channels, sample rate and bitrate straight to its constructor.
 */
package com.ss.video.rtc.oner.Byte.stats;

import com.ss.video.rtc.engine.handler.EngineCallback;
import com.ss.video.rtc.oner.stats.LocalAudioStats;

public class OnerByteLocalAudioStats {

    public static LocalAudioStats getLocalAudioStats(EngineCallback.LocalAudioStatsData localAudioStatsData) {
        return new LocalAudioStats(
                localAudioStatsData.channels,
                localAudioStatsData.sampleRate,
                localAudioStatsData.bitrate
        );
    }
}
