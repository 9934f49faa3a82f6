/*
 * Lists question difficulty levels by numeric code 0 to 5. Gson reads and writes each constant
 * through the matching string in its SerializedName.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/*
 * 定义试题难点类型，比如偏简单、简单、适中、困难、偏难
 */
public enum DifficultyLevel {
    @SerializedName("0")
    UNKNOWN_4(0),

    @SerializedName("1")
    TOO_EASY(1),

    @SerializedName("2")
    EASY(2),

    @SerializedName("3")
    JUST_RIGHT(3),

    @SerializedName("4")
    DIFFICULT(4),

    @SerializedName("5")
    TOO_DIFFICULT(5);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private and has no getter in this enum.
     */
    int code;

    DifficultyLevel(int code) {
        this.code = code;
    }
}
