/*
 * Gson maps user work review status values "0" to "3" onto these constants; code repeats each
 * serialized number, and unmatched values deserialize to null.
 */
package com.ss.android.ex.base.model.bean.songenum;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum  UserWorkReviewStatus {
    @SerializedName("0")
    UNKNOWN_USERWORK_REVIEW_STATUS(0),
    @SerializedName("1")
    USERWORK_REVIEW_STATUS_REVIEWING(1), //审核中
    @SerializedName("2")
    USERWORK_REVIEW_STATUS_PASS(2), // 已通过
    @SerializedName("3")
    USERWORK_REVIEW_STATUS_UNPASS(3); // 未通过
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    UserWorkReviewStatus(int code) {
        this.code = code;
    }
}
