/*
 * Records how a ticket was closed, as the JSON strings "0" to "5". DEFAULT_FINISH is "0", so a
 * ticket whose finish type is missing from the JSON gets a null field, not that default.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TicketFinishType {
    @SerializedName("0")
    DEFAULT_FINISH(0),
    @SerializedName("1")
    NOT_PROCESSING_FINISH(1),
    @SerializedName("2")
    NOT_DONE_FINISH(2),
    @SerializedName("3")
    PROCESS_FAIL_FINISH(3),
    @SerializedName("4")
    CANCEL_FINISH(4),
    @SerializedName("5")
    TRANSLATE_FINISH(5);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;
    TicketFinishType(int code) {
        this.code = code;
    }
}
