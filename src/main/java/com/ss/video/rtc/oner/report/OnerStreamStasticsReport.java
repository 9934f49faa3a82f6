/*
 * Every two seconds on a worker thread, turns the per-user StreamInfo entries in the static
 * StreamInfoMap into a snapshot list and merges in stall and render-frame figures from
 * OnerStallReport. It then passes the list, together with RtcStats, DeviceOtherInfo and optional
 * audio status maps, to OnerReport.streamStatistics. The local user's entry is marked "up" and
 * most of its video stall fields are zeroed. Every other entry is marked "down", and its video
 * stall figures are zeroed while the app is in the background. After each pass the map, the list
 * and the video stall map are emptied, so each report covers only what arrived since the previous
 * pass.
 */
package com.ss.video.rtc.oner.report;

import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.utils.MonitorUtils;
import com.ss.video.rtc.oner.utils.OnerContextManager;
import com.ss.video.rtc.oner.utils.OnerThreadpool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class OnerStreamStasticsReport {

    /**
     * Keyed by user id; the key is compared with mUserId to pick the stream direction.
     */
    public static ConcurrentHashMap<String, StreamInfo> StreamInfoMap = new ConcurrentHashMap<>();
    /**
     * Filled and emptied within one worker pass; it only holds the copies being reported.
     */
    public static List<StreamInfo> StreamInfoList=new ArrayList<>();
    public static List<String> userList=new ArrayList<>();
    public static int height=0;
    public static int width=0;
    /**
     * Static, so each constructor call overwrites the user id used by every instance.
     */
    public static String mUserId="";
    public static RtcStats stats = new RtcStats();
    public static DeviceOtherInfo deviceOtherInfo = new DeviceOtherInfo();
    /**
     * Optional source of extra audio figures; when null, null is passed on as bStats.
     */
    public static IByteAudioStatusFetcher byteAudioStatusFetcher;
    private String mRoomId;
    /**
     * Volatile because setReportState and offStatus may write it from another thread than the one
     * that reschedules.
     */
    public volatile boolean isReport = true;
    private static final int ONERRTC_STATS_INTERVAL = 2;
    // stall durations above this many ms are clamped to one stats interval
    private static final int STALL_LIMIT = 5000;

    public OnerStreamStasticsReport(String roomId,String userId) {
        this.mRoomId = roomId;
        this.mUserId=userId;
    }

    public void reportStreamStats() {
        OnerThreadpool.postToWorker(() -> {
            // True when the app is not in the foreground; it gates the remote video stall values
            // below.
            Boolean inActive=true;
            if(OnerContextManager.instance().isInForeground()){
                inActive=false;
                OnerReport.setAppStatus("active");
            }else {
                OnerReport.setAppStatus("background");
            };
            for (Map.Entry<String, StreamInfo> entry : StreamInfoMap.entrySet()) {
                String userId = entry.getKey();
                StreamInfo streamInfo = entry.getValue();
                if (mUserId.equals(userId)) {
                    streamInfo.direction = "up";
                    streamInfo.statsInterval = 0;
                    streamInfo.videoStallCount = 0;
                    streamInfo.videoStallDuration = 0;
                    streamInfo.videoStallDuration200 = 0;
                } else {
                    StallInfo stallInfo = OnerStallReport.userVideoStallMap.get(userId);
                    // In the background the stop code becomes 0x80 and the video stall counts and
                    // durations become 0. Otherwise they are copied from the stall entry, and a
                    // missing entry gives 0 for all. statsInterval is still copied while in the
                    // background.
                    streamInfo.videoStopCode = stallInfo == null ? 0 : inActive ? 0x80 : stallInfo.videoStopCode;
                    streamInfo.statsInterval = stallInfo == null ? 0 : (int) stallInfo.videoStallInterval;
                    streamInfo.videoStallCount = stallInfo == null ? 0 : inActive ? 0 : (int) stallInfo.videoStallCount;
                    streamInfo.videoStallDuration = stallInfo == null ? 0 : inActive ? 0 : (int) stallInfo.videoStallDuration;
                    streamInfo.videoStallCount200 = stallInfo == null ? 0 : inActive ? 0 : (int) stallInfo.videoStallCount200;
                    streamInfo.videoStallDuration200 = stallInfo == null ? 0 : inActive ? 0 : (int) stallInfo.videoStallDuration200;
                    // Clamps out-of-range durations and records a full interval instead. Example:
                    // 7000 ms becomes 2000 ms with statsInterval 2000, and -5 becomes 0 with
                    // statsInterval 2000.
                    if (streamInfo.videoStallDuration > STALL_LIMIT) {
                        streamInfo.statsInterval = ONERRTC_STATS_INTERVAL * 1000;
                        streamInfo.videoStallDuration = ONERRTC_STATS_INTERVAL * 1000;
                    } else if (streamInfo.videoStallDuration < 0) {
                        streamInfo.statsInterval = ONERRTC_STATS_INTERVAL * 1000;
                        streamInfo.videoStallDuration = 0;
                    }
                    // Same clamp for the 200 series; either clamp sets statsInterval to the same
                    // 2000 ms.
                    if (streamInfo.videoStallDuration200 > STALL_LIMIT) {
                        streamInfo.statsInterval = ONERRTC_STATS_INTERVAL * 1000;
                        streamInfo.videoStallDuration200 = ONERRTC_STATS_INTERVAL * 1000;
                    } else if (streamInfo.videoStallDuration200 < 0) {
                        streamInfo.statsInterval = ONERRTC_STATS_INTERVAL * 1000;
                        streamInfo.videoStallDuration200 = 0;
                    }
                    // Audio stall figures are copied whether or not the app is in the foreground.
                    stallInfo = OnerStallReport.userAudioStallMap.get(userId);
                    streamInfo.audioStallCount = stallInfo == null ? 0 : (int) stallInfo.audioStallCount;
                    streamInfo.audioStallDuration = stallInfo == null ? 0 : (int) stallInfo.audioStallDuration;
                    streamInfo.direction = "down";
                    // A user with no render-frame entry reports 0.
                    streamInfo.rendererOutputFrameRate = OnerStallReport.userVideoRenderFrameMap.get(userId) == null ? 0 : OnerStallReport.userVideoRenderFrameMap.get(userId);
                }
                // Each entry is copied, so later writes to the map entry cannot alter the list
                // being reported.
                StreamInfoList.add(new StreamInfo(streamInfo));
            }
            // Memory is read and the audio figures are fetched only when there is at least one
            // stream; with no streams nothing is reported this pass.
            if (StreamInfoList.size() > 0) {
                deviceOtherInfo.memory = MonitorUtils.getPidMemorySize(android.os.Process.myPid(),
                        OnerContextManager.instance().getContext()) / 1024;
                // Read into a local so a concurrent clear() between the null check and fetch
                // cannot cause a null call.
                IByteAudioStatusFetcher fetcher = byteAudioStatusFetcher;
                List<Map<String, Object>> bStats = fetcher == null ? null : fetcher.fetch();
                reportStreamStats(StreamInfoList, stats, deviceOtherInfo, bStats);
            }
            // Clearing after reporting makes the next pass start from streams added after this
            // point.
            StreamInfoMap.clear();
            StreamInfoList.clear();
            OnerStallReport.userVideoStallMap.clear();
        });

        // Checked after posting, so setReportState(false) stops later passes but not the one
        // already queued.
        if (isReport) {
            OnerThreadpool.postToWorkDelayed(this::reportStreamStats, ONERRTC_STATS_INTERVAL, TimeUnit.SECONDS);
        }
    }

    /**
     * Forwards with a fixed first argument of 0 and this instance's room id plus the shared user
     * id.
     */
    private void reportStreamStats(List<StreamInfo> streamInfo, RtcStats webRtcStats, DeviceOtherInfo deviceOtherInfo,
                                   List<Map<String, Object>> bStats) {
        OnerReport.streamStatistics(0, streamInfo, webRtcStats, deviceOtherInfo, bStats, mRoomId,mUserId);
    }

    public void setReportState(boolean reportState) {
        isReport=reportState;
    }

    /**
     * Stops this loop, the stall loop and the CPU loop, and zeroes the device figures. It makes
     * CpuCollector take a new baseline when it restarts, and it leaves the stream maps untouched.
     */
    public void offStatus(){
        OnerStallReport.isReport=false;
        isReport=false;
        CpuCollector.isReport=false;
        CpuCollector.startCollect=true;
        deviceOtherInfo.cpuAppUsage=0;
        deviceOtherInfo.cpuTotalUsage=0;
        deviceOtherInfo.totalVolume=0;
        deviceOtherInfo.memory=0;

    }
    /**
     * Drops all collected streams, the user list and the audio fetcher; it does not stop
     * scheduling.
     */
    public void clear(){
        StreamInfoMap.clear();
        StreamInfoList.clear();
        userList.clear();
        byteAudioStatusFetcher=null;
    };

    /**
     * Called at most once per pass on the worker thread, and only when there are streams to
     * report.
     */
    public interface IByteAudioStatusFetcher {
        List<Map<String, Object>> fetch();
    }
}
