/*
 * Maps JSON goods type codes to constants; the codes are 0, 10 and 11, not a run.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

public enum GoodsType {
    @SerializedName("0")
    UNKNOWN_6(0),
    @SerializedName("10")
    COURSE(10),
    @SerializedName("11")
    COURSE_PACKAGE(11);
    int code;

    GoodsType(int code) {
        this.code = code;
    }
}
