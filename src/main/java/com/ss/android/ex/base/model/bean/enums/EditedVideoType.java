/*
 * Records who produced an edited video (machine, operations, parent or teacher) as codes 0 to 3,
 * which Gson binds through SerializedName.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum EditedVideoType {
    @SerializedName("0")
    MACHINEEDITED(0),//机器剪辑
    @SerializedName("1")
    TCSEDITED(1),//运营剪辑
    @SerializedName("2")
    PARENTEDITED(2),//家长剪辑
    @SerializedName("3")
    TEACHEREDITED(3);//老师二剪

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    EditedVideoType(int code) {
        this.code = code;
    }
}
