/*
 * Gson maps the preparation type values "0" to "2" to constants through @SerializedName; 0 marks
 * an unknown type, and code holds the same number.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum PrepareType {

    @SerializedName("0")
    PREPARE_TYPE_UNKNOWN(0),

    @SerializedName("1")
    PREPARE_TYPE_AI(1),

    @SerializedName("2")
    PREPARE_TYPE_VIDEO(2);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    PrepareType(int code) {
        this.code = code;
    }
}
