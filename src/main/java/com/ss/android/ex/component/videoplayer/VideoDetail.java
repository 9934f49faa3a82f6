package com.ss.android.ex.component.videoplayer;

import android.util.SparseArray;

import com.ss.android.ex.component.videoplayer.api.StreamSelector;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The play info of one video: its duration and its streams, keyed by their number in video_list
 * (video_1 = 1, video_2 = 2, ...). Stream 2 is the default one.
 */
public class VideoDetail {
    public String videoId;
    /** Seconds. */
    public long duration;
    private final SparseArray<VideoStream> streams = new SparseArray<>();

    public SparseArray<VideoStream> getStreams() {
        return streams;
    }

    public VideoStream getStream(int index) {
        return streams.get(index);
    }

    /** The main URL (as served) of the stream StreamSelector picks, or null without streams. */
    public String selectPlayUrl() {
        VideoStream stream = StreamSelector.selectStream(streams);
        return stream == null ? null : stream.mainUrl;
    }

    /** Reads video_info.data: {"video_id", "video_duration" (seconds), "video_list": {"video_1": {...}}}. */
    static VideoDetail fromJson(JSONObject data) {
        VideoDetail detail = new VideoDetail();
        detail.videoId = data.optString("video_id");
        detail.duration = Math.round(data.optDouble("video_duration", 0));
        JSONObject list = data.optJSONObject("video_list");
        if (list != null) {
            Iterator<String> keys = list.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject item = list.optJSONObject(key);
                if (item == null || !key.startsWith("video_")) {
                    continue;
                }
                try {
                    int index = Integer.parseInt(key.substring("video_".length()));
                    detail.streams.put(index, VideoStream.fromJson(item, detail.duration));
                } catch (NumberFormatException ignored) {
                    // not a numbered stream
                }
            }
        }
        return detail;
    }
}
