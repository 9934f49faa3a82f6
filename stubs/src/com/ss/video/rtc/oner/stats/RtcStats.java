// Stand-in for the in-house Oner RTC SDK (not served): call statistics (time in channel, users).
package com.ss.video.rtc.oner.stats;

public class RtcStats {
    public int totalDuration;
    public int users;

    @Override
    public String toString() {
        return "RtcStats{totalDuration=" + totalDuration + ", users=" + users + "}";
    }
}
