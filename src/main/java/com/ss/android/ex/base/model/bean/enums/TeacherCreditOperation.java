/*
 * Maps credit-changing actions to the JSON strings "0" to "6". The schedule and operator actions
 * come as adjacent reward and punish pairs.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TeacherCreditOperation {
    @SerializedName("0")
    ACTION_UNKNOWN(0),

    @SerializedName("1")
    SCHEDULE_REWARD(1),
    @SerializedName("2")
    SCHEDULE_PUNISH(2),

    @SerializedName("3")
    OPERATOR_REWARD(3),
    @SerializedName("4")
    OPERATOR_PUNISH(4),

    @SerializedName("5")
    FIVE_STAR_REWARD(5),

    @SerializedName("6")
    NO_WEEK_PUNISH(6);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TeacherCreditOperation(int code) {
        this.code = code;

    }


}
