/*
 * Failure reasons as codes 0 to 4, plus 99 for anything else. Gson maps each code string back to
 * its constant through SerializedName.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum FailReason {
    @SerializedName("0")
    FAIL_REASON_UNKNOW(0),
    @SerializedName("1")
    FILTERED(1),
    @SerializedName("2")
    RENDER_FAILED(2),
    @SerializedName("3")
    CHANNEL_FAILED(3),
    @SerializedName("4")
    PARAM_ERR(4),
    @SerializedName("99")
    OTHERS(99);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private code with no accessor in this enum.
     */
    int code;

    FailReason(int code) {
        this.code = code;
    }

}
