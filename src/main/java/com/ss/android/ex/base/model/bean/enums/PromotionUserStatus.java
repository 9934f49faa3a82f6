/*
 * Gson maps the promotion-user status values "0" to "4" onto constants by their @SerializedName
 * strings. The code field keeps the same number, and no method in this enum reads it.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum PromotionUserStatus {

    @SerializedName("0")
    PROMOTION_USER_USELESS(0),

    @SerializedName("1")
    PROMOTION_USER_UNUSED(1),

    @SerializedName("2")
    PROMOTION_USER_USED(2),

    @SerializedName("3")
    PROMOTION_USER_EXPIRED(3),

    @SerializedName("4")
    PROMOTION_USER_USED_PAID(4);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    PromotionUserStatus(int code) {
        this.code = code;
    }
}
