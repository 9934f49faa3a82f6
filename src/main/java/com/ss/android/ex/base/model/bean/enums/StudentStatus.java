/*
 * Gson maps student status values onto constants by @SerializedName. The codes step by 5 from 0 to
 * 45, so an in-between value like 12 matches no constant. Here 0 is UNPAID, a real state rather
 * than unknown.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum StudentStatus {

    @SerializedName("0")
    UNPAID(0),

    @SerializedName("5")
    NOT_OPEN(5),

    @SerializedName("10")
    FRESHMEN(10),

    @SerializedName("15")
    LEARNING(15),

    @SerializedName("20")
    INACTIVE7(20),

    @SerializedName("25")
    INACTIVE15(25),

    @SerializedName("30")
    INACTIVE30(30),

    @SerializedName("35")
    ZERO_GOODS(35),

    @SerializedName("40")
    REFUNDING(40),

    @SerializedName("45")
    REFUNDED(45);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    StudentStatus(int code) {
        this.code = code;
    }
}
