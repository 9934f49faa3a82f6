/*
 * Kinds of lesson consumption that Gson reads and writes as the annotated strings, so a JSON value
 * of "10" becomes EMPTY_PERIOD.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 消课类型
 */
public enum ConsumeType {
    /**
     * 未定义
     */
    @SerializedName("0")
    UNDEFINED(0),
    /**
     * 正课
     */
    @SerializedName("1")
    MAJOR_PERIOD(1),
    /**
     * 空课
     */
    @SerializedName("10")
    EMPTY_PERIOD(10);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Numeric copy of the annotated string; Gson's enum mapping uses the annotation, not this
     * field.
     */
    int code;

    ConsumeType(int code) {
        this.code = code;
    }
}
