/*
 * Seat line type, with landline as 0 and mobile as 1, which Gson serializes through the
 * SerializedName strings.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/*
 * 座席类型
 */
public enum  EmployeeSeatType {
    @SerializedName("0")
    TYPE_LANDLINE(0),// 固话
    @SerializedName("1")
    TYPE_CELLPHONE(1), // 手机
    ;

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;
    EmployeeSeatType(int code) {
        this.code = code;
    }
}
