/*
 * Release states of a course, which Gson maps from the strings "0", "1" and "2".
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 课程业务状态类型
 */
public enum CourseBizStatus {
    /**
     * 未定义
     */
    @SerializedName("0")
    UNDEFINED(0),
    /**
     * 不可上架（正在内容加工）
     */
    @SerializedName("1")
    UNRELEASED(1),
    /**
     * 已上架
     */
    @SerializedName("2")
    RELEASED(2);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same number as the annotation, and here also equal to ordinal().
     */
    int code;

    CourseBizStatus(int code) {
        this.code = code;
    }
}
