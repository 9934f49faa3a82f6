/*
 * Sale types of a course, decoded from JSON by Gson through the annotated strings or from a raw
 * int through ofType. ofType, isShort, isLong and getTypeString all compare the code field. ofType
 * and getTypeString first offer the call to a PatchProxy redirect, and if the redirect supports
 * it, its result is returned instead.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 销售产品类型类型
 */
public enum CourseBizSalesType {
    /**
     * 未定义的
     */
    @SerializedName("0")
    UNDEFINED(0),
    /**
     * 长期课
     */
    @SerializedName("1")
    LONG_TERM(1),
    /**
     * 短期课
     */
    @SerializedName("2")
    SHORT_TERM(2);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    CourseBizSalesType(int code) {
        this.code = code;
    }

    public static CourseBizSalesType ofType(int classType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{classType}, null, changeQuickRedirect, true, 13741);
        if (patchProxyResult.isSupported) {
            return (CourseBizSalesType) patchProxyResult.result;
        }
        // Scans in declaration order and returns the first constant whose code matches, so
        // ofType(2) gives SHORT_TERM.
        for (CourseBizSalesType type : CourseBizSalesType.values()) {
            if (type.code == classType) {
                return type;
            }
        }

        // Any int that matches no code, such as 5 or -1, yields UNDEFINED rather than null.
        return UNDEFINED;
    }

    public boolean isShort() {
        return this.code == SHORT_TERM.code;
    }

    public boolean isLong() {
        return this.code == LONG_TERM.code;
    }
    public int getCode() {
        return code;
    }

    public String getTypeString() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13742);
        // Any constant other than SHORT_TERM, UNDEFINED included, gets the long-term label.
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : isShort() ? "短期课" : "长期课";
    }
}
