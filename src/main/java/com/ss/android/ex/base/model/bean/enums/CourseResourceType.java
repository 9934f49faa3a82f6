/*
 * Media and content kinds that a course resource can hold, bound by Gson to the strings "0"
 * through "5", plus "101" for the quiz kind.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 课程资源类型
 */
public enum CourseResourceType {
    /**
     * 未知课程资源类型
     */
    @SerializedName("0")
    UNKNOWN_COURSE_RESOURCE_TYPE(0),
    /**
     * 图片
     */
    @SerializedName("1")
    COURSE_RESOURCE_IMAGE(1),
    /**
     * 视频
     */
    @SerializedName("2")
    COURSE_RESOURCE_VIDEO(2),
    /**
     * 音频
     */
    @SerializedName("3")
    COURSE_RESOURCE_AUDIO(3),
    /**
     * 课件文件
     */
    @SerializedName("4")
    COURSE_RESOURCE_COURSE_WARE(4),
    /**
     * 题目
     */
    @SerializedName("5")
    COURSE_RESOURCE_QUESTION(5),
    /**
     * 小测
     */
    @SerializedName("101")
    COURSE_RESOURCE_QUIZ(101);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public here, unlike the other enums in this package, so other classes can read the number
     * directly; COURSE_RESOURCE_QUIZ holds 101 although its ordinal is 6.
     */
    public int code;

    CourseResourceType(int code) {
        this.code = code;
    }
}
