/*
 * Result states for an automatic class-scheduling run, read from the JSON values "0" to "3"
 * through SerializedName. isSuccess and isFail each match exactly one state, so UNKNOWN and
 * NOT_START answer false to both.
 */
package com.ss.android.ex.base.model.bean.autobook;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum AutoScheduleClassStatus {
    @SerializedName("0")
    AUTO_SCHEDULE_CLASS_STATUS_UNKNOWN(0), // 未知
    @SerializedName("1")
    AUTO_SCHEDULE_CLASS_STATUS_SUCCESS(1), // 成功
    @SerializedName("2")
    AUTO_SCHEDULE_CLASS_STATUS_FAILED(2), // 失败
    @SerializedName("3")
    AUTO_SCHEDULE_CLASS_STATUS_NOT_START(3),// 未开始
    ;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept alongside each constant; Gson maps constants by SerializedName, not by this field.
     */
    int code;
    AutoScheduleClassStatus(int code) {
        this.code = code;
    }

    public boolean isSuccess(){
        return this == AUTO_SCHEDULE_CLASS_STATUS_SUCCESS;
    }

    public boolean isFail(){
        return this == AUTO_SCHEDULE_CLASS_STATUS_FAILED;
    }
}
