/*
 * Views of the statistics in overall, personal and team scopes, each in summary, detail or trend
 * form; Gson maps the JSON strings "0" to "6" onto them.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 统计字段
 */
public enum CounterPacks {
    /**
     * 总览
     */
    @SerializedName("0") SUMMARY(0),
    /**
     * 本人本月
     */
    @SerializedName("1") EMPLOYEE_SUMMARY(1),
    /**
     * 本人全部
     */
    @SerializedName("2") EMPLOYEE_DETAIL(2),
    /**
     * 本人趋势
     */
    @SerializedName("3") EMPLOYEE_TREND(3),
    /**
     * 团队本月
     */
    @SerializedName("4") GROUP_SUMMARY(4),
    /**
     * 团队成员
     */
    @SerializedName("5") GROUP_DETAIL(5),
    /**
     * 团队趋势
     */
    @SerializedName("6") GROUP_TREND(6);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Equals ordinal(), since the constants are declared in code order from 0 to 6.
     */
    int code;

    CounterPacks(int code) {
        this.code = code;
    }
}
