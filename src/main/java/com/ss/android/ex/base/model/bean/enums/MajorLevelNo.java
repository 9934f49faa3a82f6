/*
 * Major-course level numbers, where the sign separates the tracks. Negative codes -99 and -98 are
 * kindergarten levels, 1 to 6 are regular levels and 0 is undefined. Gson maps each code string
 * through SerializedName.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 主修课 课程级别号，级别号负值代表幼儿课程，正值代表常规课程
 */
public enum MajorLevelNo {
    @SerializedName("0")
    MAJOR_LEVEL_UNKNOWN(0), // 未定义
    @SerializedName("-99")
    KINDERGARTEN_V1(-99), //幼儿1号
    @SerializedName("-98")
    KINDERGARTEN_V2(-98), //幼儿2号
    @SerializedName("1")
    NORMAL_V1(1), // 普通1号
    @SerializedName("2")
    NORMAL_V2(2), // 普通2号
    @SerializedName("3")
    NORMAL_V3(3), // 普通3号
    @SerializedName("4")
    NORMAL_V4(4), // 普通4号
    @SerializedName("5")
    NORMAL_V5(5), // 普通5号
    @SerializedName("6")
    NORMAL_V6(6),; // 普通6号

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    MajorLevelNo(int code) {
        this.code = code;
    }
}
