/*
 * Gson maps user work status values "0" to "2" onto these constants, with code storing the same
 * number as each serialized name.
 */
package com.ss.android.ex.base.model.bean.songenum;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum  UserWorkStatus {
    @SerializedName("0")
    UNKNOWN_USERWORK_STATUS(0),
    @SerializedName("1")
    USERWORK_STATUS_ONLINE(1), //在线
    @SerializedName("2")
    USERWORK_STATUS_DELETED(2); //删除
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    UserWorkStatus(int code) {
        this.code = code;
    }
}
