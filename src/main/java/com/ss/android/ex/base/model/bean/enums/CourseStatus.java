/*
 * Online or offline state of a course; in JSON, "0" means COURSE_ONLINE and "1" means
 * COURSE_OFFLINE.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 课程状态类型
 */
public enum CourseStatus {
    /**
     * 课程上线
     */
    @SerializedName("0")
    COURSE_ONLINE(0),
    /**
     * 课程下线
     */
    @SerializedName("1")
    COURSE_OFFLINE(1);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 0 for online and 1 for offline, matching ordinal().
     */
    int code;

    CourseStatus(int code) {
        this.code = code;
    }
}
