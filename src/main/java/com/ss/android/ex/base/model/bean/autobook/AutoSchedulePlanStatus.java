/*
 * States of an automatic schedule plan, read from the JSON values "0" to "3"; the two checks below
 * split them into set and enabled.
 */
package com.ss.android.ex.base.model.bean.autobook;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum AutoSchedulePlanStatus {
    @SerializedName("0")
    AUTO_SCHEDULE_PLAN_STATUS_UNKNOWN(0), // 未知
    @SerializedName("1")
    AUTO_SCHEDULE_PLAN_STATUS_UNSET(1), // 未设置
    @SerializedName("2")
    AUTO_SCHEDULE_PLAN_STATUS_UNOPENED(2),// 已设置未启用
    @SerializedName("3")
    AUTO_SCHEDULE_PLAN_STATUS_OPENED(3),// 已启用
    ;

    public static ChangeQuickRedirect changeQuickRedirect;

    int code;
    AutoSchedulePlanStatus(int code) {
        this.code = code;
    }

    /**
     * True once a plan has been set, whether or not it is enabled, which means UNOPENED or OPENED;
     * UNKNOWN and UNSET give false.
     */
    public boolean hasPlan(){
        return this == AUTO_SCHEDULE_PLAN_STATUS_UNOPENED || this == AUTO_SCHEDULE_PLAN_STATUS_OPENED;
    }

    /**
     * Only OPENED counts as enabled, so a plan that is set but not enabled gives false here while
     * hasPlan gives true.
     */
    public boolean isOpen(){
        return this == AUTO_SCHEDULE_PLAN_STATUS_OPENED;
    }
}
