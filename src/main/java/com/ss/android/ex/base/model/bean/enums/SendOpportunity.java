/*
 * Gson maps send-opportunity values "0" to "2" to constants by @SerializedName; 0 is unknown, and
 * code holds the same number.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum SendOpportunity {
    @SerializedName("0")
    SEND_OPPORTUNITY_UNKNOW(0),

    @SerializedName("1")
    CRONTAB(1),

    @SerializedName("2")
    TRIGGER(2);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    SendOpportunity(int code) {
        this.code = code;
    }
}
