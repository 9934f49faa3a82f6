/*
 * Gson maps singer clazz op type values "0" and "1" onto these two constants, and any other value
 * deserializes to null.
 */
package com.ss.android.ex.base.model.bean.songenum;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum SingerClazzOpType {
    @SerializedName("0")
    SINGER_OPTYPE_UNKNOWN(0),
    @SerializedName("1")
    SINGER_OPTYPE_VIDEO(1);//视频录制
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    SingerClazzOpType(int code) {
        this.code = code;
    }
}
