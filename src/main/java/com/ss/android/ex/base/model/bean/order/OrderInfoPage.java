/*
 * One page of an order list read from JSON: the orders, the total page count and whether more
 * pages follow.
 */
package com.ss.android.ex.base.model.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderInfoPage implements Serializable{

    private static final long serialVersionUID = 1L;

    @SerializedName("orders")
    public List<OrderInfo> mOrders;

    @SerializedName("total_page")
    public int mTotalPage;

    @SerializedName("has_more")
    public boolean mHasMore;
}
