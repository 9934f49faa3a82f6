/*
 * Abstracts one room of a provider engine that can sit in several rooms at once. A caller attaches
 * a room event handler, joins, publishes, tunes and mutes remote streams, then leaves and destroys
 * the room. Apart from channelId and setRtcRoomEventHandler, every method returns an int result
 * from the provider.
 */
package com.ss.video.rtc.oner.multiengine;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;

/**
 * One room of a provider engine that can be in several rooms at once.
 */
public interface RtcRoomAdapter {
    String channelId();

    void setRtcRoomEventHandler(OnerRtcRoomEventHandler eventHandler);

    int destroy();

    /**
     * No room id is passed here, so the room is fixed by the adapter itself and reported by
     * channelId; only the join info and the local user id go in.
     */
    int joinChannel(String info, String uid);

    int leaveChannel();

    int publish();

    int unpublish();

    int setClientRole(OnerDefines.ClientRole role);

    int setRemoteVideoStreamType(String uid, int msg);

    int setRemoteDefaultVideoStreamType(int msg);

    int setRemoteRenderMode(String uid, int msg);

    int addPublishStreamUrl(String msg, boolean transcodingEnabled);

    int removePublishStreamUrl(String msg);

    int setDefaultMuteAllRemoteAudioStreams(boolean muted);

    int setDefaultMuteAllRemoteVideoStreams(boolean muted);

    int muteAllRemoteAudioStreams(boolean muted);

    int muteRemoteAudioStream(String uid, boolean muted);

    int muteAllRemoteVideoStreams(boolean muted);

    int muteRemoteVideoStream(String uid, boolean muted);

    int setLiveTranscoding(OnerLiveTranscoding transcoding);

    int setupRemoteVideo(OnerVideoCanvas canvas);
}
