/*
 * Publishing states of a course resource, from unknown through unreleased, released, failed and
 * forbidden. Gson binds each state to the string of its code, "0" through "4".
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 课程资源状态
 */
public enum CourseResourceStatus {
    /**
     * 未知课程资源状态
     */
    @SerializedName("0")
    UNKNOWN_COURSE_RESOURCE_STATUS(0),
    /**
     * 未发布
     */
    @SerializedName("1")
    COURSE_RESOURCE_UNRELEASED(1),
    /**
     * 已发布
     */
    @SerializedName("2")
    COURSE_RESOURCE_RELEASED(2),
    /**
     * 发布失败
     */
    @SerializedName("3")
    COURSE_RESOURCE_RELEASE_FAILED(3),
    /**
     * 发布禁用
     */
    @SerializedName("4")
    COURSE_RESOURCE_FORBIDDEN(4);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Equals ordinal(), because the constants are declared in code order.
     */
    int code;

    CourseResourceStatus(int code) {
        this.code = code;
    }
}
