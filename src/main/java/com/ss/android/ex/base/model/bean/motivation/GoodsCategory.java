/*
 * Maps numeric goods category strings from JSON to constants, with 0 as unknown, the 1000x block
 * for entity and virtual goods, and the 2000x block for UNEE items.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

public enum GoodsCategory {
    @SerializedName("0")
    GOODS_CATEGORY_UNKNOWN(0),

    @SerializedName("10001")
    GOODS_CATEGORY_ENTITY_GOODS(10001),
    @SerializedName("10002")
    GOODS_CATEGORY_VIRTUAL_GOODS(10002),

    @SerializedName("20001")
    GOODS_CATEGORY_UNEE_CLOTHES(20001),
    @SerializedName("20002")
    GOODS_CATEGORY_UNEE_PANTS(20002),
    @SerializedName("20003")
    GOODS_CATEGORY_UNEE_SHOES(20003),
    @SerializedName("20004")
    GOODS_CATEGORY_UNEE_DECORATION(20004);
    /**
     * Package-private with no getter, and not read by Gson, which maps through SerializedName.
     */
    int code;

    GoodsCategory(int code) {
        this.code = code;
    }
}
