/*
 * Online interaction mode: 0 none, 1 one to one, 2 one to many, or 10 for no limit. Gson maps
 * these SerializedName codes to constants.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum InteractType {
    //在线互动模式，0-无，1-1V1，2-1VN
    @SerializedName("0")
    UNDEFINED(0),
    @SerializedName("1")
    LIVE_1V1(1),
    @SerializedName("2")
    LIVE_1VN(2),
    @SerializedName("10")
    LIVE_NO_LIMIT(10);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    InteractType(int code) {
        this.code = code;
    }
}
