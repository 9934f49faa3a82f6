/*
 * Lesson kinds: 0 is a learning class, while 1 and 2 are both evaluation lessons. Gson maps each
 * through SerializedName.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum LessonType {
    @SerializedName("0")
    LEARN(0),   // 学习课堂
    @SerializedName("1")
    EVALUATE(1), // 评测课
    @SerializedName("2")
    EVALUATE2(2), // 评测课
    ;

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    LessonType(int code) {
        this.code = code;
    }

}
