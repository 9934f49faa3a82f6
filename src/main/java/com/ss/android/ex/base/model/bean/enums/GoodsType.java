/*
 * Kinds of goods bought in an order: 10 for a course, 11 for a course bundle, and 0 unknown. Gson
 * binds each through SerializedName.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/*
 * 定义下单购买的商品类型
 */
public enum  GoodsType {
    @SerializedName("0")
    UNKNOWN_6(0),
    @SerializedName("10")
    COURSE(10),      // 课程
    @SerializedName("11")
    COURSE_PACKAGE(11); // 课程大礼包

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    GoodsType(int code) {
        this.code = code;
    }
}
