/*
 * Gson maps each JSON order detail type onto a constant by its @SerializedName string, and code
 * holds the same number as an int. The codes come in groups: 0, 11 to 13, 101 to 104 and 201 to
 * 204. A value between groups, such as 14 or 150, matches no constant.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum OrderDetailType {
    @SerializedName("0")
    ORDER_DTYPE_UNKNOWN(0),

    @SerializedName("11")
    ORDER_DTYPE_FIRST_ORDER(11),

    @SerializedName("12")
    ORDER_DTYPE_UPGRADE(12),

    @SerializedName("13")
    ORDER_DTYPE_RENEWAL(13),

    @SerializedName("101")
    ORDER_DTYPE_INVITE_NEW(101),

    @SerializedName("102")
    ORDER_DTYPE_NOSHOW3(102),

    @SerializedName("103")
    ORDER_DTYPE_TOTAL_15_MIN(103),

    @SerializedName("104")
    ORDER_DTYPE_OTHER_COMPENSATION(104),

    @SerializedName("201")
    ORDER_DTYPE_INVITE_OLD(201),

    @SerializedName("202")
    ORDER_DTYPE_FRIEND_CIRCLE(202),

    @SerializedName("203")
    ORDER_DTYPE_ACTIVITY(203),

    @SerializedName("204")
    ORDER_DTYPE_OTHER(204);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    OrderDetailType(int code) {
        this.code = code;
    }
}
