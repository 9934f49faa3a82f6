/*
 * Gson turns the English level values "0" to "3" into these constants, ordered low to high, with
 * code holding the same number as the serialized name.
 */
package com.ss.android.ex.base.model.bean.songenum;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum  EnglishLevel {
    @SerializedName("0")
    UNKNOWN_ENGLISH_LEVEL(0),
    @SerializedName("1")
    ENGLISH_LEVEL_LOW(1),
    @SerializedName("2")
    ENGLISH_LEVEL_MIDDLE(2),
    @SerializedName("3")
    ENGLISH_LEVEL_HIGH(3);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    EnglishLevel(int code) {
        this.code = code;
    }

}
