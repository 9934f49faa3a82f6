package com.ss.android.ex.component.videoplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of the play-info request:
 * {"code": 0, "message": "success", "video_info": {"data": {"video_id", "video_duration",
 * "video_list": {"video_1": {"definition", "vwidth", "vheight", "size", "main_url",
 * "backup_url_1", "backup_url_2", "backup_url_3", "preload_min_step", "preload_max_step"}, ...}}}}.
 * videoDetail stays null when the answer carries no video_info.data.
 */
public class VideoInfoParser {
    public int code;
    public String message;
    public VideoDetail videoDetail;

    public static VideoInfoParser parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        VideoInfoParser parser = new VideoInfoParser();
        parser.code = json.optInt("code", -1);
        parser.message = json.optString("message");
        JSONObject info = json.optJSONObject("video_info");
        JSONObject data = info == null ? null : info.optJSONObject("data");
        if (data != null) {
            parser.videoDetail = VideoDetail.fromJson(data);
        }
        return parser;
    }
}
