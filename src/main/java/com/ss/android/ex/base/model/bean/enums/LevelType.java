/*
 * Major-course level kind: 1 for kindergarten, 2 for normal and 0 unknown. Gson binds each through
 * the SerializedName strings.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 课程主修级别类型
 */
public enum LevelType {
    @SerializedName("0")
    UNKNOWN_LEVEL_TYPE(0),
    @SerializedName("1")
    KINDERGARTEN(1),  // 幼儿园部分
    @SerializedName("2")
    NORMAL(2);        // 普通

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    LevelType(int code) {
        this.code = code;
    }

}
