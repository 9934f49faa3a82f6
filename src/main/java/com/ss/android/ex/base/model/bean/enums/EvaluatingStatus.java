/*
 * Whether a classroom evaluation is live: 0 is ONLINE and 1 is OFFLINE, with Gson mapping through
 * SerializedName.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum EvaluatingStatus {
    //表示ft课堂评测是否已上线
    @SerializedName("0")
    ONLINE(0),
    @SerializedName("1")
    OFFLINE(1);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    EvaluatingStatus(int code) {
        this.code = code;
    }
}
