/*
 * Kinds of schedule recommendation. Each constant's serialized name "0" through "3" matches the
 * number stored in its code.
 */
package com.ss.android.ex.base.model.bean.classcancel;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum  ScheduleRecommendType {

    @SerializedName("0")
    recommend_unknown(0),

    @SerializedName("1")
    recommend_all_same_teacher(1),

    @SerializedName("2")
    recommend_diferrent_teacher(2),

    @SerializedName("3")
    recommend_all_diferrent_teacher(3);

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Package-private, so ClassCancelReasonStruct.getRecType reads it directly instead of calling
     * getCode.
     */
    int code;
    ScheduleRecommendType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
