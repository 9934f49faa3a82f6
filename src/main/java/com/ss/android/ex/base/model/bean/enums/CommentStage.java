/*
 * Lesson comment stages read by Gson from strings. The codes are 0, 1, 2 and then 10 for fully
 * commented, so getCode on STAGE_DONE returns 10, not 3.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Desc: 课程评价阶段
 */

public enum  CommentStage {
    @SerializedName("0")
    STAGE_UNKNOWN(0),//未知
    @SerializedName("1")
    STAGE_UNCOMMENT(1),//未评价
    @SerializedName("2")
    STAGE_PART(2),//部分评价
    @SerializedName("10")
    STAGE_DONE(10);//已经评价

    public static ChangeQuickRedirect changeQuickRedirect;

    CommentStage(int code){
        this.code = code;
    }
    int code;

    public int getCode() {
        return code;
    }
}
