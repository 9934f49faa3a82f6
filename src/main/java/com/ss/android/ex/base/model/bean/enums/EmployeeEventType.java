/*
 * Employee activity events carried as codes 0 to 6, which Gson binds through SerializedName. They
 * run from assigning a lead, through booking, finishing or cancelling a class, to an order
 * callback.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum  EmployeeEventType {
    @SerializedName("0")
    EET_UNKNOWN(0),
    @SerializedName("1")
    EET_ASSIGN_CLUE(1),//分配线索
    @SerializedName("2")
    EET_WRITE_RECORD(2),//写跟进记录
    @SerializedName("3")
    EET_RESERVE_CLASS(3),//预约课程
    @SerializedName("4")
    EET_FINISH_CLASS(4),//完成课程
    @SerializedName("5")
    EET_CANCEL_CLASS(5),//取消课程
    @SerializedName("6")
    EET_ORDER_CALLBACK(6)//下单回调
    ;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private code with no accessor in this enum.
     */
    int code;
    EmployeeEventType(int code) {
        this.code = code;
    }
}
