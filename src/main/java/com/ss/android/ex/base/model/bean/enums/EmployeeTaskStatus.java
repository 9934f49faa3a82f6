/*
 * Handling state of an employee task: 0 invalid, 1 not yet handled, 2 completed and 3 voided. Gson
 * binds each state to its SerializedName string.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/*
 * 定义员工任务状态（处理状态）
 */

public enum  EmployeeTaskStatus {
    @SerializedName("0")
    ETS_INVALID(0),// 无效
    @SerializedName("1")
    ETS_PROCESSING(1),//未处理
    @SerializedName("2")
    ETS_FINISH(2), //（有效的）已完成
    @SerializedName("3")
    ETS_CANCEL(3),// 作废
    ;

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;
    EmployeeTaskStatus(int code) {
        this.code = code;
    }
}
