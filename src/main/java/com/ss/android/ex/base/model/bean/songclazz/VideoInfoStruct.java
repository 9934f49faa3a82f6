/*
 * Describes one media item by its server video id, cover picture, duration and name. SingerContent
 * uses it for both audio and video, and UserWork uses it for recordings.
 */
package com.ss.android.ex.base.model.bean.songclazz;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class VideoInfoStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;
    @SerializedName("video_id")
    public String videoId; //vid 服务端存储的视频ID
    @SerializedName("cover_pic")
    public ImageInfoSongStruct coverPic; //关联的视频封面
    /**
     * Whole seconds as an int, so a 95-second clip is 95. The value is 0 when the key is absent,
     * and SingerContentStruct.getDuration also returns 0 when there is no audio.
     */
    @SerializedName("duration")
    public int duration; //时长 s
    @SerializedName("video_name")
    public String videoName; //名称


    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public ImageInfoSongStruct getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(ImageInfoSongStruct coverPic) {
        this.coverPic = coverPic;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
