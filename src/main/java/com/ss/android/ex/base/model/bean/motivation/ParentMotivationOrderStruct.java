package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One points exchange order. goodsInfo is filled for magic-crystal orders, goodsInfoOfGo for
 * GoPoint orders.
 */
public class ParentMotivationOrderStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("order_id")
    public long orderId;

    @SerializedName("type")
    public MotivationOrderType type;

    @SerializedName("status")
    public MotivationOrderStatus status;

    /**
     * A MotivationOrderComplexStatus code.
     */
    @SerializedName("complex_status")
    public int complexStatus;

    @SerializedName("goods_info")
    public ParentMotivationGoodsStruct goodsInfo;

    @SerializedName("go_goods_info")
    public ParentMotivationGoGoodsStruct goodsInfoOfGo;

    @SerializedName("count")
    public int count;

    @SerializedName("pay_fee")
    public long payFee;

    @SerializedName("pay_desc")
    public String payDesc;

    @SerializedName("create_time")
    public long createTime;

    @SerializedName("expire_time")
    public long expireTime;

    /**
     * A virtual good changed into a real one, which is sent by delivery.
     */
    @SerializedName("is_entity_change_order")
    public boolean isEntityChangeOrder;

    @SerializedName("delivery_id")
    public String deliveryId;
}
