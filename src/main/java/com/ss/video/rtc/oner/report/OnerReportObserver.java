/*
 * Records the media settings the app has made this session, one field per setter. reset puts every
 * field except the provider back to its starting value.
 */
package com.ss.video.rtc.oner.report;

import com.ss.video.rtc.oner.OnerDefines;

/**
 * Keeps the media state the app has set in this session (for the reports).
 */
public class OnerReportObserver {
    /**
     * reset leaves the provider alone, so it survives into the next session until setProvider is
     * called again.
     */
    private String mProvider = "";
    /**
     * Profile and role stay null until set, and reset makes them null again, so a reader must
     * handle null.
     */
    private OnerDefines.ChannelProfile mChannelProfile;
    private OnerDefines.ClientRole mClientRole;
    /**
     * Starting values are video off, audio and both local tracks on, and neither local track
     * muted; reset restores exactly these.
     */
    private boolean mVideoEnabled;
    private boolean mAudioEnabled = true;
    private boolean mLocalVideoEnabled = true;
    private boolean mLocalAudioEnabled = true;
    private boolean mLocalVideoMuted;
    private boolean mLocalAudioMuted;

    public void setProvider(String provider) {
        mProvider = provider;
    }

    public void setChannelProfile(OnerDefines.ChannelProfile profile) {
        mChannelProfile = profile;
    }

    public void setClientRole(OnerDefines.ClientRole role) {
        mClientRole = role;
    }

    public void enableVideo(boolean enabled) {
        mVideoEnabled = enabled;
    }

    public void enableAudio(boolean enabled) {
        mAudioEnabled = enabled;
    }

    public void enableLocalVideo(boolean enabled) {
        mLocalVideoEnabled = enabled;
    }

    public void enableLocalAudio(boolean enabled) {
        mLocalAudioEnabled = enabled;
    }

    public void muteLocalVideoStream(boolean muted) {
        mLocalVideoMuted = muted;
    }

    public void muteLocalAudioStream(boolean muted) {
        mLocalAudioMuted = muted;
    }

    public void reset() {
        mChannelProfile = null;
        mClientRole = null;
        mVideoEnabled = false;
        mAudioEnabled = true;
        mLocalVideoEnabled = true;
        mLocalAudioEnabled = true;
        mLocalVideoMuted = false;
        mLocalAudioMuted = false;
    }
}
