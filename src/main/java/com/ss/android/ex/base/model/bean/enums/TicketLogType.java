/*
 * Sorts ticket log entries into event, transaction or comment, read from and written to JSON as
 * "0", "1" or "2".
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TicketLogType {
    @SerializedName("0")
    EVENT(0),
    @SerializedName("1")
    TRANSACTION(1),
    @SerializedName("2")
    COMMENT(2);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TicketLogType(int code) {
        this.code = code;
    }
}
