package com.ss.android.ex.base.model.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The order being paid on the pay platform page, with the promotion shown after paying.
 */
public class ParentOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("order_id")
    public long orderId;

    @SerializedName("create_time")
    public long createTime;

    /**
     * Null when the order has no promotion.
     */
    @SerializedName("drainage_info")
    public DrainageInfo mDrainageInfo;
}
