package com.ss.video.rtc.oner.stream;

/**
 * Subscribe to stream information
 */
public class OnerStreamInfo {
    /**
     * Stream ID
     */
    public String streamId;
    /**
     * User ID
     */
    public String userId;
    /**
     * Whether it is a screen sharing stream
     */
    public boolean isScreen;
    /**
     * Whether to include a video stream
     */
    public boolean hasVideo;
    /**
     * Whether to include audio stream
     */
    public boolean hasAudio;

    /**
     * Constructor
     */
    public OnerStreamInfo() {
    }

    /**
     * Constructor
     * @param streamId Stream ID
     * @param userId User ID
     * @param isScreen Whether it is a screen sharing stream
     * @param hasVideo Whether to include a video stream
     * @param hasAudio Whether to include audio stream
     */
    public OnerStreamInfo(String streamId, String userId, boolean isScreen, boolean hasVideo, boolean hasAudio) {
        // Values are stored as given, with no null check. The no-argument form leaves both ids
        // null.
        this.streamId = streamId;
        this.userId = userId;
        this.isScreen = isScreen;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
    }

    @Override
    public String toString() {
        // The ids are quoted, so a null id prints as 'null'.
        return "OnerStreamInfo{" +
                "streamId='" + streamId + '\'' +
                ", userId='" + userId + '\'' +
                ", isScreen=" + isScreen +
                ", hasVideo=" + hasVideo +
                ", hasAudio=" + hasAudio +
                '}';
    }
}
