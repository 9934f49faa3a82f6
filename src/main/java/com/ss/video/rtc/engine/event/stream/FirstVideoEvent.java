/*
 * Plain data holder for a first-video notification, adding stream id, frame size and a local,
 * remote or screen type to the user and elapsed fields.
 */
package com.ss.video.rtc.engine.event.stream;

public class FirstVideoEvent {
    public enum StreamType {
        STREAM_LOCAL,
        STREAM_REMOTE,
        STREAM_SCREEN,
    }
    public String userId;
    public String streamId;
    public StreamType streamType;
    public int width;
    public int height;
    public int elapsed;

    @Override
    public String toString() {
        // Only the user and stream strings are quoted; the numbers and the type print bare, unlike
        // the audio event's format.
        return "FirstVideoEvent{" +
                "user='" + userId + '\'' +
                ", stream='" + streamId + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", elapsed=" + elapsed +
                ", streamType=" + streamType +
                '}';
    }
}
