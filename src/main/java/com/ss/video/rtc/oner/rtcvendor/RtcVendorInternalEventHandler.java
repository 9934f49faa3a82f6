package com.ss.video.rtc.oner.rtcvendor;

/**
 * Render events of a provider engine's sinks.
 */
public interface RtcVendorInternalEventHandler {
    void onVideoRenderStart(String roomId, String streamId);

    void onVideoFrameRender(String roomId, String streamId);

    void onVideoRenderStop(String roomId, String streamId);
}
