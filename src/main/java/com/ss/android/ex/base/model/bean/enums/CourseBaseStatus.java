/*
 * Lifecycle stages of a course baseline that Gson decodes from the annotated strings. The codes
 * jump from 3 to 99 for DELETED, so the strings "4" through "98" match no constant.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 课程基线状态类型
 */
public enum CourseBaseStatus {
    /**
     * 未定义的
     */
    @SerializedName("0")
    UNDEFINED(0),
    /**
     * 初始的（研发人员在完成开发之后正式提交审核之前）
     */
    @SerializedName("1")
    INITIAL(1),
    /**
     * 开发中（研发人员在提交审核之后以及被审核人员打回之后）
     */
    @SerializedName("2")
    DEVELOPING(2),
    /**
     * 开发完成（审核人员在同意后，可以上架bizline）
     */
    @SerializedName("3")
    DEVELOPED(3),
    /**
     * 废除
     */
    @SerializedName("99")
    DELETED(99);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds 99 for DELETED while that constant's ordinal is 4, so code and ordinal differ.
     */
    int code;

    CourseBaseStatus(int code) {
        this.code = code;
    }
}
