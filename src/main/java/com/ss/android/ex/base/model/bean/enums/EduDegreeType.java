/*
 * Education degrees stored as spaced codes: 101 through 501 in steps of 100, plus 0 for unknown
 * and 1000 for other. Gson maps each code through its SerializedName string.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/*
 * 表示教育程度
 */
public enum EduDegreeType {
    @SerializedName("0")
    EDU_DEGREE_UNKNOWN(0), // 未知
    @SerializedName("101")
    EDU_DEGREE_HIGH_SCHOOL(101), // 中专
    @SerializedName("201")
    EDU_DEGREE_ASSOCIATE(201), // 大专
    @SerializedName("301")
    EDU_DEGREE_BACHELOR(301), // 本科
    @SerializedName("401")
    EDU_DEGREE_MASTER(401), // 硕士
    @SerializedName("501")
    EDU_DEGREE_DOCTORATE(501), // 博士
    @SerializedName("1000")
    EDU_DEGREE_OTHER(1000); // 其他

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    EduDegreeType(int code) {
        this.code = code;
    }

    /**
     * Returns the raw code, for example 301 for a bachelor degree.
     */
    public int getCode() {
        return code;
    }
}
