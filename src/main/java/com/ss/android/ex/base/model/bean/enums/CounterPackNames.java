/*
 * Groups of statistics that JSON can name, each bound by Gson to the string of its code, running
 * from "0" to "6" in declaration order.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 统计字段
 */
public enum CounterPackNames {
    /**
     * 核心统计，包括订单，班级，消课 数
     */
    @SerializedName("0") EMPLOYEE_CT_CORE_PACK(0),
    /**
     * 经济信息
     */
    @SerializedName("1") EMPLOYEE_CT_COST_PACK(1),
    /**
     * 跟进信息
     */
    @SerializedName("2") EMPLOYEE_CT_FOLLOWED_PACK(2),
    /**
     * 待跟进信息
     */
    @SerializedName("3") EMPLOYEE_CT_FOLLOWING_PACK(3),
    /**
     * 关注信息
     */
    @SerializedName("4") EMPLOYEE_CT_FOCUS_PACK(4),
    /**
     * Codes 5 and 6 continue the run, so ordinal() still equals code for every constant.
     */
    @SerializedName("5") EMPLOYEE_CT_GIFT_PACK(5),
    /**
     * The last constant has no trailing comma; the semicolon on the next line closes the list.
     */
    @SerializedName("6") EMPLOYEE_CT_STUDENT_ASSIGN_PACK(6)
    ;
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    CounterPackNames(int code) {
        this.code = code;
    }
}
