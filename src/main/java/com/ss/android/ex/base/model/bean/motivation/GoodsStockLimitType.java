/*
 * Maps the JSON stock limit code 0 or 1 to whether stock is unlimited or limited.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

public enum GoodsStockLimitType {
    @SerializedName("0")
    GOODS_STOCK_LIMIT_TYPE_UNLIMITED(0),
    @SerializedName("1")
    GOODS_STOCK_LIMIT_TYPE_LIMITED(1);
    int code;

    GoodsStockLimitType(int code) {
        this.code = code;
    }
}
