/*
 * Keeps the ByteVideoSink instances for active render views in a concurrent map keyed by a
 * caller-supplied id and sends video state changes out to them. Global flags (video enabled, mute
 * all, networking) are stored here and pushed to each sink when it is added, so late sinks match
 * the current state. Per-user changes go only to the first sink whose user id matches and are not
 * stored, so a sink added afterwards does not get them. Replacing, removing or releasing a sink
 * always stops it before disposing it.
 */
package com.ss.video.rtc.oner.Byte.video;

import com.ss.video.rtc.engine.video.IVideoSink;
import com.ss.video.rtc.oner.video.IVideoStateManager;

import java.util.concurrent.ConcurrentHashMap;

public class VideoSinkManager extends IVideoStateManager {
    private final String TAG = "VideoRenderManager";

    /**
     * Keyed by Object, though put and remove pass String ids. A ConcurrentHashMap lets the loops
     * below iterate while sinks are added or removed without a ConcurrentModificationException.
     */
    private ConcurrentHashMap<Object, ByteVideoSink> mVideoSinkMap;

    private boolean mEnableVideo;
    private boolean mMuteAllVideo;
    private boolean mNetWorking;

    public VideoSinkManager() {
        mVideoSinkMap = new ConcurrentHashMap<>();

        mEnableVideo = true;
        mMuteAllVideo = false;
        mNetWorking = true;
    }

    public void put(String uuid, ByteVideoSink sink) {
        if (mVideoSinkMap != null) {
            // put returns any sink already stored under this id; that sink is stopped and disposed
            // so that only one sink per id stays alive.
            IVideoSink videoSink = mVideoSinkMap.put(uuid, sink);
            if (videoSink != null) {
                videoSink.onStop();
                videoSink.onDispose();
            }
            sink.setEnableVideo(mEnableVideo);
            sink.setMuteAllVideo(mMuteAllVideo);
            sink.setNetWorking(mNetWorking);
        }
    }

    public void release() {
        if (mVideoSinkMap != null) {
            for (IVideoSink videoSink : mVideoSinkMap.values()) {
                videoSink.onStop();
                videoSink.onDispose();
            }
            mVideoSinkMap.clear();
        }

        // mVideoStateMap is inherited from IVideoStateManager and is cleared along with the sinks.
        mVideoStateMap.clear();
    }

    public void remove(String uuid) {
        if (mVideoSinkMap != null) {
            // An unknown id does nothing; a sink that is found is stopped and disposed before it
            // leaves the map.
            IVideoSink videoSink = mVideoSinkMap.get(uuid);
            if (videoSink != null) {
                videoSink.onStop();
                videoSink.onDispose();
                mVideoSinkMap.remove(uuid);
            }
        }
    }

    @Override
    public void setEnableVideo(boolean enableVideo) {
        mEnableVideo = enableVideo;

        if (mVideoSinkMap != null) {
            for (ByteVideoSink renderVideoSink : mVideoSinkMap.values()) {
                renderVideoSink.setEnableVideo(enableVideo);
            }
        }
    }

    @Override
    public void setUserEnableVideo(String mUserId, boolean enableVideo) {
        if (mVideoSinkMap != null) {
            for (ByteVideoSink renderVideoSink : mVideoSinkMap.values()) {
                // The loop stops at the first match, so if two ids hold sinks for the same user,
                // only one of them is updated, chosen by map iteration order; the other per-user
                // setters behave the same way.
                if (renderVideoSink.getUserId().equals(mUserId)) {
                    renderVideoSink.setUserEnableVideo(mUserId, enableVideo);
                    break;
                }
            }
        }
    }

    @Override
    public void setUserEnableLocalVideo(String mUserId, boolean enable) {
        if (mVideoSinkMap != null) {
            for (ByteVideoSink renderVideoSink : mVideoSinkMap.values()) {
                if (renderVideoSink.getUserId().equals(mUserId)) {
                    renderVideoSink.setUserEnableLocalVideo(mUserId, enable);
                    break;
                }
            }
        }
    }

    @Override
    public void setUserMuteSelfVideo(String mUserId, boolean muted) {
        if (mVideoSinkMap != null) {
            for (ByteVideoSink renderVideoSink : mVideoSinkMap.values()) {
                if (renderVideoSink.getUserId().equals(mUserId)) {
                    renderVideoSink.setUserMuteSelfVideo(mUserId, muted);
                    break;
                }
            }
        }
    }

    @Override
    public void setMuteUserVideo(String mUserId, boolean muteUser) {
        if (mVideoSinkMap != null) {
            for (ByteVideoSink renderVideoSink : mVideoSinkMap.values()) {
                if (renderVideoSink.getUserId().equals(mUserId)) {
                    renderVideoSink.setMuteUserVideo(mUserId, muteUser);
                    break;
                }
            }
        }
    }

    @Override
    public void setMuteAllVideo(boolean muteAll) {
        mMuteAllVideo = muteAll;
        if (mVideoSinkMap != null) {
            for (ByteVideoSink renderVideoSink : mVideoSinkMap.values()) {
                renderVideoSink.setMuteAllVideo(muteAll);
            }
        }
    }

    @Override
    public void setNetWorking(boolean networking) {
        mNetWorking = networking;
        if (mVideoSinkMap != null) {
            for (ByteVideoSink renderVideoSink : mVideoSinkMap.values()) {
                renderVideoSink.setNetWorking(networking);
            }
        }
    }
}
