/*
 * Maps the JSON shelf codes 0 to 2 to constants naming where goods are listed, with 0 as
 * undefined.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

public enum GoodsShelfPlace {
    @SerializedName("0")
    GOODS_SHELF_PLACE_UNDEFINED(0),
    @SerializedName("1")
    GOODS_SHELF_PLACE_GOODS_STORE(1),
    @SerializedName("2")
    GOODS_SHELF_PLACE_VIRTUAL_GOODS_EXCHANGE(2);
    int code;

    GoodsShelfPlace(int code) {
        this.code = code;
    }
}
