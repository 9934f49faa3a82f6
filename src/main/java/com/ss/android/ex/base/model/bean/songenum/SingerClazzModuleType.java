/*
 * Gson maps singer clazz module type values "0" to "3" onto these constants; code holds each
 * number but has no getter, so only this package can read it.
 */
package com.ss.android.ex.base.model.bean.songenum;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum SingerClazzModuleType {
    @SerializedName("0")
    SINGER_MODULE_TYPE_UNKNOWN(0),
    @SerializedName("1")
    SINGER_MODULE_TYPE_ANIMATION(1), //动画视频
    @SerializedName("2")
    SINGER_MODULE_TYPE_KNOWLEDGE(2), //知识掌握
    @SerializedName("3")
    SINGER_MODULE_TYPE_RECORDING(3);//跟录
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    SingerClazzModuleType(int code) {
        this.code = code;
    }
}
