/*
 * Three-state flag that Gson maps from the strings "1", "0" and "-1", with each constant keeping
 * the matching int in its package-private code field.
 */
package com.ss.android.ex.base.model.bean.custom;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum  FlagBoolean {
    @SerializedName("1")
    TRUE(1),
    @SerializedName("0")
    FALSE(0),
    @SerializedName("-1")
    NONE(-1);
    public static ChangeQuickRedirect changeQuickRedirect;
    FlagBoolean(int code) {
        this.code = code;
    }
    int code;

}
