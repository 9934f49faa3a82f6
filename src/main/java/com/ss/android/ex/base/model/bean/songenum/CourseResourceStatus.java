/*
 * Gson reads the course resource status values "0" to "4" into these constants; code repeats each
 * serialized name as an int, and any other value deserializes to null.
 */
package com.ss.android.ex.base.model.bean.songenum;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum CourseResourceStatus {
    @SerializedName("0")
    UNKNOWN_COURSE_RESOURCE_STATUS(0),
    @SerializedName("1")
    COURSE_RESOURCE_UNRELEASED(1),
    @SerializedName("2")
    COURSE_RESOURCE_RELEASED(2),
    @SerializedName("3")
    COURSE_RESOURCE_RELEASE_FAILED(3),
    @SerializedName("4")
    COURSE_RESOURCE_FORBIDDEN(4);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    CourseResourceStatus(int code) {
        this.code = code;
    }
}
