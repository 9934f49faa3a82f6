/*
 * Samples total, used and this process's CPU time on a worker thread every two seconds, and turns
 * the change between two samples into usage fractions stored on the shared
 * OnerStreamStasticsReport.deviceOtherInfo. The first run after startCollect is set only records a
 * baseline. Each later run computes deltas and then makes the current sample the new baseline. The
 * loop reschedules itself while the static isReport stays true; OnerStreamStasticsReport.offStatus
 * clears it and sets startCollect again so a restart takes a fresh baseline.
 */
package com.ss.video.rtc.oner.report;

import com.ss.video.rtc.oner.utils.MonitorUtils;
import com.ss.video.rtc.oner.utils.OnerThreadpool;

import java.util.concurrent.TimeUnit;

public class CpuCollector {

    /**
     * Static and shared by every instance; once false, the next pass is not scheduled.
     */
    public static boolean isReport = true;
    private static final int ONERRTC_CPU_INTERVAL = 2;
    private static float totalCpuTimeFirst;
    private static float totalCpuTimeSecond;
    private static float usedCpuTimeFirst;
    private static float usedCpuTimeSecond;
    private static float appCpuTimeFirst;
    private static float appCpuTimeSecond;
    /**
     * Package-visible so offStatus can force the next pass to take a new baseline instead of a
     * delta over a stale one.
     */
    static boolean startCollect = true;

    public void reportCpuMonitor() {

        // Returning here also skips the reschedule below, so the loop ends until this method is
        // called again.
        if (!MonitorUtils.isProcStatCanRead()) {
            return;
        }

        OnerThreadpool.postToWorker(() -> {
            if (startCollect) {
                startCollect = false;
                totalCpuTimeFirst = MonitorUtils.getTotalCPUTime();
                usedCpuTimeFirst = MonitorUtils.getUsedCPUTime();
                appCpuTimeFirst = MonitorUtils.getAppCPUTime(android.os.Process.myPid());
            } else {
                totalCpuTimeSecond = MonitorUtils.getTotalCPUTime();
                usedCpuTimeSecond = MonitorUtils.getUsedCPUTime();
                appCpuTimeSecond = MonitorUtils.getAppCPUTime(android.os.Process.myPid());

                // Guards the division below against zero or negative elapsed time. Example: total
                // 1000 to 1400 and used 300 to 500 gives 200 / 400 = 0.5.
                if (totalCpuTimeSecond - totalCpuTimeFirst > 0) {
                    if (usedCpuTimeSecond - usedCpuTimeFirst >= 0) {
                        float cpuPercentage = (usedCpuTimeSecond - usedCpuTimeFirst) / (totalCpuTimeSecond - totalCpuTimeFirst);
                        // A ratio above 1 is dropped, so the previous cpuTotalUsage stays in
                        // place.
                        if (cpuPercentage <= 1) {
                            OnerStreamStasticsReport.deviceOtherInfo.cpuTotalUsage = cpuPercentage;
                        }
                    }
                    if (appCpuTimeSecond - appCpuTimeFirst >= 0) {
                        float cpuPercentage1 = (appCpuTimeSecond - appCpuTimeFirst) / (totalCpuTimeSecond - totalCpuTimeFirst);
                        if (cpuPercentage1 <= 1) {
                            OnerStreamStasticsReport.deviceOtherInfo.cpuAppUsage = cpuPercentage1;
                        }
                    }
                }

                // The baseline moves forward even when a ratio was skipped, so each figure covers
                // only the last interval.
                totalCpuTimeFirst = totalCpuTimeSecond;
                usedCpuTimeFirst = usedCpuTimeSecond;
                appCpuTimeFirst = appCpuTimeSecond;

            }
        });

        // The check runs on the calling thread right after posting, so the sample posted above
        // still runs when isReport has just turned false.
        if (isReport) {
            OnerThreadpool.postToWorkDelayed(this::reportCpuMonitor, ONERRTC_CPU_INTERVAL, TimeUnit.SECONDS);
        }
    }
}
