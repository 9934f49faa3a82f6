package com.ss.android.ex.component.videoplayer;

import org.json.JSONObject;

/**
 * One encoding of a video (one entry of video_list in the play info): its size and the URLs it
 * can be played from. The URLs are kept as served, plain or Base64; PlayerUtils.resolveUrl turns
 * them into playable ones.
 */
public class VideoStream {
    public String definition;
    public int width;
    public int height;
    /** Bytes. */
    public long size;
    /** Seconds, the duration of the whole video. */
    public long duration;
    public int playLoadMinStep;
    public int playLoadMaxStep;
    public String mainUrl;
    public String backupUrl1;
    public String backupUrl2;
    public String backupUrl3;

    static VideoStream fromJson(JSONObject json, long duration) {
        VideoStream stream = new VideoStream();
        stream.definition = json.optString("definition");
        stream.width = json.optInt("vwidth");
        stream.height = json.optInt("vheight");
        stream.size = json.optLong("size");
        stream.duration = duration;
        stream.playLoadMinStep = json.optInt("preload_min_step", -1);
        stream.playLoadMaxStep = json.optInt("preload_max_step", -1);
        stream.mainUrl = json.optString("main_url", null);
        stream.backupUrl1 = json.optString("backup_url_1", null);
        stream.backupUrl2 = json.optString("backup_url_2", null);
        stream.backupUrl3 = json.optString("backup_url_3", null);
        return stream;
    }
}
