/*
 * Holds a single OrderInfo under the JSON key "order" so that Gson can unwrap it.
 */
package com.ss.android.ex.base.model.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderInfoWrapper implements Serializable{

    private static final long serialVersionUID = 1L;

    @SerializedName("order")
    public OrderInfo mOrderInfo;
}
