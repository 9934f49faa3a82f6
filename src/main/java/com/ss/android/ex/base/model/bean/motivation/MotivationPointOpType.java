/*
 * Maps the JSON point operation codes 0 to 2 to constants telling whether a change was made by the
 * system or manually.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

public enum MotivationPointOpType {
    @SerializedName("0")
    MOTIVATION_POINT_OP_TYPE_UNKNOWN(0),
    @SerializedName("1")
    MOTIVATION_POINT_OP_TYPE_SYSTEM(1),
    @SerializedName("2")
    MOTIVATION_POINT_OP_TYPE_MANUAL(2);
    int code;

    MotivationPointOpType(int code) {
        this.code = code;
    }
}
