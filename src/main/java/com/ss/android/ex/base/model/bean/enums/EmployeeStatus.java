/*
 * Employment state, where 0 means the employee has left and 1 means still employed; Gson maps it
 * through SerializedName.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/*
 * 定义员工状态
 */
public enum EmployeeStatus {
    @SerializedName("0")
    ES_DISMISSED(0),// 已离职
    @SerializedName("1")
    ES_HIRED(1),// 在职
    ;

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;
    EmployeeStatus(int code) {
        this.code = code;
    }
}
