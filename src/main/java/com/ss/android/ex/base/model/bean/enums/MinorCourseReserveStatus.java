/*
 * Whether a specialised course can be booked in the app: 1 bookable, 2 not bookable, 0 unknown.
 * Gson maps each SerializedName code to its constant.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

// app端专项课课程可预约的状态集合
public enum MinorCourseReserveStatus {
    @SerializedName("0")
    MINOR_COURSE_STATUS_UNKNOWN(0),
    // 可预约的课程，适用于专项课
    @SerializedName("1")
    MINOR_COURSE_RESERVE_STATUS_RESERVABLE(1),
    // 不可预约的课程，适用于专项课
    @SerializedName("2")
    MINOR_COURSE_RESERVE_STATUS_UNRESERVABLE(2);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    MinorCourseReserveStatus(int code) {
        this.code = code;
    }
}
