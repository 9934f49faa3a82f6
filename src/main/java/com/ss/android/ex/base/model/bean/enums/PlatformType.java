/*
 * Gson maps the platform values "0" to "3" to constants by @SerializedName; 0 stands for an
 * unknown platform, and code keeps the same number.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum PlatformType {
    @SerializedName("0")
    UNKNOWN_PLATFORM(0),

    @SerializedName("1")
    PLATFORM_WEB(1),

    @SerializedName("2")
    PLATFORM_IOS(2),

    @SerializedName("3")
    PLATFORM_ANDROID(3);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    PlatformType(int code) {
        this.code = code;
    }
}
