/*
 * Kinds of extra course media: long-term course videos use codes 1 to 3, and iLab videos and songs
 * use 101 to 104. Gson maps each annotated string onto its constant.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 课程唱歌类型类型
 */
public enum CourseExtType {
    /**
     * 未知
     */
    @SerializedName("0")
    COURSE_EXT_SONG_UNKNOWN(0),
    /**
     * 长期课知识视频
     */
    @SerializedName("1")
    MAJOR_VIDEO_KNOWLEDGE(1),
    /**
     * 长期课看见世界视频
     */
    @SerializedName("2")
    MAJOR_VIDEO_WORLD(2),
    /**
     * 长期课课堂视频
     */
    @SerializedName("3")
    MAJOR_VIDEO_CLASS(3),
    /**
     * iLab特色课程视频
     */
    @SerializedName("101")
    ILAB_VIDEO_ORIGINAL(101),
    /**
     * iLab儿歌原创歌曲
     */
    @SerializedName("102")
    ILAB_SONG_ORIGINAL(102),
    /**
     * iLab儿歌古典音乐
     */
    @SerializedName("103")
    ILAB_SONG_CLASSIC(103),
    /**
     * iLab儿歌哄睡专用
     */
    @SerializedName("104")
    ILAB_SONG_SLEEPING(104);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * ILAB_VIDEO_ORIGINAL holds 101 at ordinal 4, so from that constant on, ordinal and code no
     * longer match.
     */
    int code;

    CourseExtType(int code) {
        this.code = code;
    }
}
