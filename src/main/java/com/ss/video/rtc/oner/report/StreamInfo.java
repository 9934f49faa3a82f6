/*
 * Mutable statistics record for one user's stream, filled in by other components and by
 * OnerStreamStasticsReport before each periodic report. Every field is public and defaults to zero
 * or an empty string. The copy constructor copies each field so the report can snapshot an entry
 * while the original keeps changing. Any new field must be added there too, or snapshots will
 * silently hold its default.
 */
package com.ss.video.rtc.oner.report;

public class StreamInfo {
    public String streamUserId = "";
    public int videoKBitrate = 0;
    /**
     * Set to "up" for the local user's stream and "down" for remote ones on each report pass.
     */
    public String direction = "";

    public int videoFrame = 0;
    public int width = 0;
    public int height = 0;

    public float audioLost = 0;
    public float videoLost = 0;

    public int audioKBitrate = 0;

    /**
     * For remote streams these four are overwritten from OnerStallReport on every pass and zeroed
     * while the app is in the background.
     */
    public int videoStallCount = 0;
    public int videoStallDuration = 0;
    public int videoStallCount200 = 0;
    public int videoStallDuration200 = 0;

    /**
     * Milliseconds. It is copied from the stall entry and forced to 2000 when a stall duration is
     * clamped; it is 0 for the local stream.
     */
    public int statsInterval = 0;
    public int videoNetworkElapse = 0;
    public int audioNetworkElapse = 0;

    public int audioStallCount = 0;
    public int audioStallDuration = 0;

    public int volume = 0;
    public int streamType = 0;
    public int rtt = 0;

    public String onerRoomId = "";

    public String onerUserId = "";
    public String roomSessionId = "";

    public int targetKBitrate;
    public int rendererOutputFrameRate;
    /**
     * For remote streams it is set to 0x80 while the app is in the background, otherwise it is
     * copied from the stall entry.
     */
    public int videoStopCode;

    public StreamInfo() {
    }
    /**
     * A shallow copy: the strings are shared, which is harmless because Java strings are
     * immutable.
     */
    public StreamInfo( StreamInfo oner) {
        this.streamUserId = oner.streamUserId;
        this.videoKBitrate = oner.videoKBitrate;
        this.direction = oner.direction;

        this.videoFrame = oner.videoFrame;
        this.width = oner.width;
        this.height = oner.height;

        this.audioLost = oner.audioLost;
        this.videoLost = oner.videoLost;

        this.audioKBitrate = oner.audioKBitrate;

        this.videoStallCount = oner.videoStallCount;
        this.videoStallDuration = oner.videoStallDuration;
        this.videoStallCount200 = oner.videoStallCount200;
        this.videoStallDuration200 = oner.videoStallDuration200;

        this.statsInterval = oner.statsInterval;
        this.videoNetworkElapse = oner.videoNetworkElapse;
        this.audioNetworkElapse = oner.audioNetworkElapse;

        this.audioStallCount = oner.audioStallCount;
        this.audioStallDuration = oner.audioStallDuration;

        this.volume = oner.volume;
        this.targetKBitrate = oner.targetKBitrate;
        this.rendererOutputFrameRate = oner.rendererOutputFrameRate;
        this.videoStopCode = oner.videoStopCode;
        this.streamType = oner.streamType;

        this.onerRoomId = oner.onerRoomId;
        this.onerUserId = oner.onerUserId;
        this.roomSessionId = oner.roomSessionId;

        this.rtt = oner.rtt;

    }
}
