/*
 * Plain data holder for a first-audio notification: the user, whether the stream is local or
 * remote, and elapsed time, with toString quoting every value for logs.
 */
package com.ss.video.rtc.engine.event.stream;

public class FirstAudioEvent {
    public enum StreamType {
        STREAM_LOCAL,
        STREAM_REMOTE,
    }
    public String userId;
    public StreamType streamType;
    public int elapsed;

    @Override
    public String toString() {
        return "FirstAudioEvent{" +
                "user='" + userId + '\'' +
                ", streamType='" + streamType + '\'' +
                ", elapsed='" + elapsed + '\'' +
                '}';
    }
}
