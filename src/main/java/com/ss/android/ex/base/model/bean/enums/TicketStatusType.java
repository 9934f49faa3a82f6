/*
 * Maps ticket states to the JSON strings "0" to "4". Here code equals ordinal for all five
 * constants because the numbering has no gaps.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TicketStatusType {
    @SerializedName("0")
    WAITING(0),
    @SerializedName("1")
    PROCESSING(1),
    @SerializedName("2")
    DONE(2),
    @SerializedName("3")
    REJECT(3),
    @SerializedName("4")
    CANCELED(4);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TicketStatusType(int code) {
        this.code = code;
    }
}
