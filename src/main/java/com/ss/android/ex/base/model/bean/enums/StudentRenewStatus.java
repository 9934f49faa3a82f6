/*
 * Gson maps renewal status values onto constants by @SerializedName. The codes step by 5 through
 * 0, 5, 10 and 15, so a value like 3 matches no constant.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum StudentRenewStatus {

    @SerializedName("0")
    SRS_PENDING_UPGRADE(0),

    @SerializedName("5")
    SRS_PENDING_RENEWAL(5),

    @SerializedName("10")
    SRS_NORMAL_STATUS(10),

    @SerializedName("15")
    SRS_SLEEPING_STATUS(15);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    StudentRenewStatus(int code) {
        this.code = code;
    }
}
