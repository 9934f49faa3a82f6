/*
 * Open and close actions for an automatic schedule plan, with an unknown fallback at 0; Gson maps
 * JSON "0" to "2" by SerializedName, and code repeats the same number.
 */
package com.ss.android.ex.base.model.bean.autobook;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum AutoSchedulePlanAction {
    @SerializedName("0")
    AUTO_SCHEDULE_PLAN_ACTION_UNKNOWN(0),
    @SerializedName("1")
    AUTO_SCHEDULE_PLAN_ACTION_OPEN(1),
    @SerializedName("2")
    AUTO_SCHEDULE_PLAN_ACTION_CLOSE(2),
    ;

    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;

    AutoSchedulePlanAction(int code) {
        this.code = code;
    }
}
