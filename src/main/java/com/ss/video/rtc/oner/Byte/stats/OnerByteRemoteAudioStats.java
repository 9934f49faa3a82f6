/*
 * Adapts the engine's per-user remote audio statistics into the app-level RemoteAudioStats,
 * forwarding user id, quality, network and jitter-buffer delays, loss rate, channel count and
 * received sample rate unchanged; the argument must be non-null.
 */
package com.ss.video.rtc.oner.Byte.stats;

import com.ss.video.rtc.engine.handler.EngineCallback;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;

public class OnerByteRemoteAudioStats {

    public static RemoteAudioStats getRemoteAudioStats(EngineCallback.RemoteAudioStatsData remoteAudioStatsData) {
        return new RemoteAudioStats(
                remoteAudioStatsData.uid,
                remoteAudioStatsData.quality,
                remoteAudioStatsData.networkTransportDelay,
                remoteAudioStatsData.jitterBufferDelay,
                remoteAudioStatsData.audioLossRate,
                remoteAudioStatsData.numChannels,
                remoteAudioStatsData.receivedSampleRate
        );
    }
}
