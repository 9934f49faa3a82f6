/*
 * Holds transcoding settings in the provider engine's form, with integer pixel sizes. Unlike
 * OnerLiveTranscoding, users are kept in a list, so adding two with the same uid keeps both.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.live;

import com.ss.video.rtc.oner.video.OnerLiveTranscoding;

import java.util.ArrayList;
import java.util.List;

/**
 * Live transcoding in the Zego engine's form (sizes in pixels).
 */
public class ZegoLiveTranscoding {
    public static class Image {
        public String url;
        public int x;
        public int y;
        public int width;
        public int height;
    }

    /**
     * Position and size are whole pixels here, and audioChannel is an int, not a flag.
     */
    public static class TranscodingUser {
        public String uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public int audioChannel;
    }

    public int width;
    public int height;
    public int videoBitrate;
    public int videoFramerate;
    public int videoGop;
    public OnerLiveTranscoding.CodecType videoCodecType;
    public int audioBitrate;
    public int audioChannels;
    /**
     * Both images are created with the object, so their fields can be set right away.
     */
    public Image watermark = new Image();
    public Image backgroundImage = new Image();
    public int backgroundColor;
    public String userConfigExtraInfo;
    public boolean updateLayout;
    private final List<TranscodingUser> users = new ArrayList<>();

    /**
     * Appends in call order and does not check for duplicates.
     */
    public void addUser(TranscodingUser user) {
        users.add(user);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<TranscodingUser> getUsers() {
        return users;
    }
}
