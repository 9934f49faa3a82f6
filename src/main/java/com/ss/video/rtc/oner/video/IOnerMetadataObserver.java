package com.ss.video.rtc.oner.video;

/**
 * Receives the metadata sent with remote video, and gives the metadata to send with local video.
 */
public interface IOnerMetadataObserver {
    void onMetadataReceived(byte[] metadata, String channelId, long timestamp);

    byte[] onReadyToSendMetadata(long timestamp);
}
