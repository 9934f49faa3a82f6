/*
 * Stages of a parent invitation in steps of 5, from initial 0 through registered, trial and paid
 * to 20. Gson maps each stage through SerializedName.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum InviteParentStatus {
    //邀约家长状态
    @SerializedName("0")
    INVITE_INIT(0),
    @SerializedName("5")
    INVITE_REGISTER(5),
    @SerializedName("10")
    INVITE_TRIAL(10),
    @SerializedName("15")
    INVITE_PAID(15),
    @SerializedName("20")
    FINISH_13_MAJOR(20);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    InviteParentStatus(int code) {
        this.code = code;
    }

}
