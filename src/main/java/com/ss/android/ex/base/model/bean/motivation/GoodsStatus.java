/*
 * Maps the JSON goods status codes 0 to 3 to constants, where 0 is unknown and the others are
 * online, offline and unavailable.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

public enum GoodsStatus {
    @SerializedName("0")
    GOODS_STATUS_UNKNOWN(0),
    @SerializedName("1")
    GOODS_STATUS_ONLINE(1),
    @SerializedName("2")
    GOODS_STATUS_OFFLINE(2),
    @SerializedName("3")
    GOODS_STATUS_UNAVAILABLE(3);
    int code;

    GoodsStatus(int code) {
        this.code = code;
    }
}
