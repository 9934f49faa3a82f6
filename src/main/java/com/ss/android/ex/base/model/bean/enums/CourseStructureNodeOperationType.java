/*
 * Operations on a node of a course structure, insert or remove, which Gson maps from "1" and "2",
 * with "0" bound to UNDEFINED.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 节点操作
 */
public enum CourseStructureNodeOperationType {
    /**
     * 未知
     */
    @SerializedName("0")
    UNDEFINED(0),
    /**
     * 插入
     */
    @SerializedName("1")
    INSERT(1),
    /**
     * 删除
     */
    @SerializedName("2")
    REMOVE(2);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Same value as the annotation string, 0 through 2, and equal to ordinal().
     */
    int code;

    CourseStructureNodeOperationType(int code) {
        this.code = code;
    }
}
