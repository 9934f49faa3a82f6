/*
 * Payment count options; Gson maps each constant to the string "0", "1" or "2".
 */
package com.ss.android.ex.base.model.bean.order

import com.google.gson.annotations.SerializedName

enum class OrderPayTimes(internal var code: Int) {
    @SerializedName("0")
    ONCE(0),

    @SerializedName("1")
    SPLIT(1),

    @SerializedName("2")
    STAGING(2);
}
