/*
 * Contract for anything that can supply a teacher id and a recommended video.
 */
package com.ss.android.ex.base.model.bean;

public interface TeacherVideoSource {
    /**
     * 是否有视频
     */
    boolean hasVideo();

    /**
     * 获取推荐视频
     */
    ExVideoInfo getVideoRecommend();

    long getTeacherId();
}
