/*
 * Copies the engine's session-wide statistics (user count, duration, sent and received bytes,
 * total, audio and video kbit rates, CPU usage) field by field into a fresh app-level RtcStats.
 */
package com.ss.video.rtc.oner.Byte.stats;

import com.ss.video.rtc.engine.handler.EngineCallback;
import com.ss.video.rtc.oner.stats.RtcStats;

public class OnerByteRtcStats {

    public static RtcStats getRtcStats(EngineCallback.RtcStatsData rtcStatsData) {
        RtcStats rtcStats = new RtcStats();
        // A null input is tolerated: the caller still gets a new RtcStats, holding only the values
        // its no-argument constructor gives it.
        if (rtcStatsData != null) {
            rtcStats.users = rtcStatsData.users;
            rtcStats.totalDuration = rtcStatsData.totalDuration;
            rtcStats.txBytes = rtcStatsData.txBytes;
            rtcStats.rxBytes = rtcStatsData.rxBytes;
            rtcStats.txKBitRate = rtcStatsData.txKBitRate;
            rtcStats.rxKBitRate = rtcStatsData.rxKBitRate;
            rtcStats.txAudioKBitRate = rtcStatsData.txAudioKBitRate;
            rtcStats.rxAudioKBitRate = rtcStatsData.rxAudioKBitRate;
            rtcStats.txVideoKBitRate = rtcStatsData.txVideoKBitRate;
            rtcStats.rxVideoKBitRate = rtcStatsData.rxVideoKBitRate;
            rtcStats.cpuTotalUsage = rtcStatsData.cpuTotalUsage;
            rtcStats.cpuAppUsage = rtcStatsData.cpuAppUsage;
        }

        return rtcStats;
    }
}
