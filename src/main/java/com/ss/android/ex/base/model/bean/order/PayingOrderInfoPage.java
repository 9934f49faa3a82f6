/*
 * Gson target for a response that carries order details under order_info and payment details under
 * target_pay_info.
 */
package com.ss.android.ex.base.model.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单信息页面：从后台
 */
public class PayingOrderInfoPage implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("order_info")
    public ParentOrderInfo mOrderInfo;

    @SerializedName("target_pay_info")
    public ParentPayInfo mPayInfo;
}
