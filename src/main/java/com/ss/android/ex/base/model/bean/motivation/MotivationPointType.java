/*
 * Maps JSON point type codes to constants; the real types start at 100, so 0 stays free for
 * unknown.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

public enum MotivationPointType {
    @SerializedName("0")
    MOTIVATION_POINT_TYPE_UNKNOWN(0),
    @SerializedName("100")
    MOTIVATION_POINT_TYPE_MAGIC_CRYSTAL(100),
    @SerializedName("101")
    MOTIVATION_POINT_TYPE_GO_POINT(101);
    int code;

    MotivationPointType(int code) {
        this.code = code;
    }
}
