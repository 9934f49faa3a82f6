/*
 * Whether a level is in effect, with 0 enabled and 1 disabled, mapped by Gson through
 * SerializedName.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 级别状态
 */
public enum LevelStatus {
    @SerializedName("0")
    ENABLED(0), // 有效
    @SerializedName("1")
    DISABLED(1); // 无效

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    LevelStatus(int code) {
        this.code = code;
    }

}
