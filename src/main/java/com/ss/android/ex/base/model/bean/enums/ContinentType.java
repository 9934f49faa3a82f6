/*
 * Continent codes carried in JSON. Gson maps each annotated string, such as "3", to its constant
 * and writes the constant back as that same string, with "0" bound to WHOLE_WORLD.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 区域
 */
public enum ContinentType {
    /**
     * 未知
     */
    @SerializedName("0")
    WHOLE_WORLD(0),
    /**
     * 亚洲
     */
    @SerializedName("1")
    ASIA(1),
    /**
     * 欧洲
     */
    @SerializedName("2")
    EUROPE(2),
    /**
     * 非洲
     */
    @SerializedName("3")
    AFRICA(3),
    /**
     * 南美洲
     */
    @SerializedName("4")
    SOUTH_AMERICA(4),
    /**
     * 北美洲
     */
    @SerializedName("5")
    NORTH_AMERICA(5),
    /**
     * 大洋洲
     */
    @SerializedName("6")
    OCEANIA(6),
    /**
     * 南极洲
     */
    @SerializedName("7")
    ANTARCTICA(7);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the same number as the annotation, 0 through 7 in declaration order, so ordinal() here
     * equals code too.
     */
    int code;

    ContinentType(int code) {
        this.code = code;
    }
}
