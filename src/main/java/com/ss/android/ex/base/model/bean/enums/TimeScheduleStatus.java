/*
 * Maps a time slot's booking state to the JSON strings "0" to "3", and supplies a Chinese display
 * label for each state.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TimeScheduleStatus {
    @SerializedName("0")
    TIMEOUT(0),
    @SerializedName("1")
    AVAILABLE(1),
    @SerializedName("2")
    FULLLED(2),
    @SerializedName("3")
    SCHEDULED(3);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TimeScheduleStatus(int code) {
        this.code = code;
    }

    /**
     * Picks the label by comparing this against each constant in turn: ended, bookable, fully
     * booked or already booked.
     */
    public String getShowText() {
        if(this == TIMEOUT) {
            return "结束";
        } else if(this == AVAILABLE) {
            return "可预约";
        } else if(this == FULLLED) {
            return "约满";
        } else if(this == SCHEDULED) {
            return "已预约";
        }
        // Every current constant returns above. The empty string comes back only for a constant
        // added without its own branch.
        return "";
    }
}
