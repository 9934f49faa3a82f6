/*
 * Gson maps course resource type values onto these constants, and getCode returns the matching int
 * so callers can compare against raw codes.
 */
package com.ss.android.ex.base.model.bean.songenum;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum CourseResourceType {
    @SerializedName("0")
    UNKNOWN_COURSE_RESOURCE_TYPE(0),
    @SerializedName("1")
    COURSE_RESOURCE_IMAGE(1),
    @SerializedName("2")
    COURSE_RESOURCE_VIDEO(2),
    @SerializedName("3")
    COURSE_RESOURCE_AUDIO(3),
    @SerializedName("4")
    COURSE_RESOURCE_COURSE_WARE(4),
    @SerializedName("5")
    COURSE_RESOURCE_QUESTION(5),
    /**
     * The numbering jumps from 5 to 10, so the values "6" to "9" match no constant and Gson yields
     * null for them.
     */
    @SerializedName("10")
    COURSE_RESOURCE_SINGER_CONTENT(10),
    @SerializedName("11")
    COURSE_RESOURCE_SINGER_CLAZZ(11),
    @SerializedName("12")
    COURSE_RESOURCE_SINGER_AUDIO_ALBUM(12),
    @SerializedName("13")
    COURSE_RESOURCE_SINGER_VIDEO_ALBUM(13),
    @SerializedName("14")
    COURSE_RESOURCE_SINGER_PLAN(14),
    @SerializedName("15")
    COURSE_RESOURCE_SINGER_KID_AUDIO_ALBUM(15),
    /**
     * The quiz type sits at 101 rather than following 15, so code that checks raw numbers must use
     * 101 literally.
     */
    @SerializedName("101")
    COURSE_RESOURCE_QUIZ(101);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    public int getCode() {
        return code;
    }

    CourseResourceType(int code) {
        this.code = code;
    }
}
