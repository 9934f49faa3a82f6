/*
 * Holds live transcoding settings, with defaults set when it is made. Users are kept in a map by
 * uid, so adding a second user with the same uid replaces the first.
 */
package com.ss.video.rtc.oner.video;

import com.ss.video.rtc.oner.OnerDefines;

import java.util.HashMap;

/**
 * Live transcoding to a push url: audio and video settings, background, watermark, metadata and
 * the users composed into the picture (keyed by uid; positions and sizes as parts of the canvas).
 */
public class OnerLiveTranscoding {
    /**
     * The provider transcoding class uses this same enum for its codec field.
     */
    public enum CodecType {
        H264,
        ByteVC1
    }

    /**
     * By default: AAC with the LC profile, 64 kbps, 2 channels, 48000 Hz.
     */
    public static class AudioConfig {
        public String codec = "AAC";
        public String aacProfile = "LC";
        public int kBitRate = 64;
        public int channels = 2;
        public int sampleRate = 48000;
    }

    /**
     * By default: H264, 360 wide by 640 high, 15 fps, gop 30, 500 kbps, low latency off.
     */
    public static class VideoConfig {
        public CodecType codec = CodecType.H264;
        public int width = 360;
        public int height = 640;
        public int fps = 15;
        public int gop = 30;
        public int kBitRate = 500;
        public boolean lowLatency;
    }

    public static class Image {
        public String url;
        public int x;
        public int y;
        public int width;
        public int height;
    }

    /**
     * Position and size are doubles, as parts of the canvas. By default a user is fully opaque, is
     * in the audio mix and uses the hidden render mode.
     */
    public static class TranscodingUser {
        public String uid;
        public double x;
        public double y;
        public double width;
        public double height;
        public int zOrder;
        public double alpha = 1.0;
        public boolean audioChannel = true;
        public OnerDefines.RenderMode renderMode = OnerDefines.RenderMode.RENDER_MODE_HIDDEN;
    }

    public AudioConfig audioConfig = new AudioConfig();
    public VideoConfig videoConfig = new VideoConfig();
    /**
     * Created with the object, so callers can set fields on it without checking for null first.
     */
    public Image watermark = new Image();
    public Image backgroundImage = new Image();
    public int backgroundColor;
    public String metadata;
    public String userConfigExtraInfo;
    public boolean updateLayout;
    private String url;
    private final HashMap<String, TranscodingUser> transcodingUsers = new HashMap<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the live map, so changes to it change this transcoding.
     */
    public HashMap<String, TranscodingUser> getTranscodingUsers() {
        return transcodingUsers;
    }

    /**
     * Keyed by user.uid: a repeated uid overwrites the earlier user, and a null user throws a
     * NullPointerException.
     */
    public void addUser(TranscodingUser user) {
        transcodingUsers.put(user.uid, user);
    }

    @Override
    public String toString() {
        // Prints only the url and the set of uids, not the settings.
        return "OnerLiveTranscoding{url=" + url + ", users=" + transcodingUsers.keySet() + "}";
    }
}
