/*
 * Maps teaching-content categories in JSON to constants through their @SerializedName strings,
 * which Gson uses in both directions. A value with no matching name, such as "17", deserializes to
 * null rather than failing.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TeachContentType {
    @SerializedName("0")
    UNDEFINED(0), // 未定义
    @SerializedName("1")
    WORD(1), // 单词
    @SerializedName("2")
    SENTENCE(2), // 句型
    @SerializedName("3")
    PHONICS(3), // 自然拼读
    @SerializedName("4")
    EQ(4), // 情商
    @SerializedName("5")
    PROJECT(5), // 项目
    @SerializedName("6")
    GRAMMAR(6),  // 语法
    @SerializedName("7")
    KEYWORD(7), // 关键词
    @SerializedName("8")
    EXTEND(8), // 线下拓展:旧架构
    @SerializedName("9")
    EXPLORE(9), // 美国探秘
    @SerializedName("10")
    SITUATION(10), // 情景口语
    @SerializedName("11")
    DAILY(11), // 日常口语
    @SerializedName("12")
    TEST(12), // 考试
    @SerializedName("13")
    APPLY(13), // 线下拓展:新架构
    @SerializedName("14")
    LETTER(14), // 字母：旧体系
    @SerializedName("15")
    READ(15), // 绘本跟读：美式，英式
    @SerializedName("16")
    MATH(16), // 数学：美式，英式
    ;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the same number as the annotation, but Gson never reads it, so the two are kept in
     * step by hand.
     */
    int code;

    TeachContentType(int code) {
        this.code = code;
    }
}
