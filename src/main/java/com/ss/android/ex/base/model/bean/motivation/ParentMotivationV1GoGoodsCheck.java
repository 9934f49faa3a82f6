/*
 * Holds the result of a goods check: a MotivationExchangeCode, the text to show when the check
 * fails, a delivery address and the remaining stock. Gson fills all of them, and getters read
 * them.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ParentMotivationV1GoGoodsCheck implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("code")
    private MotivationExchangeCode code;
    /**
     * 校验失败展示的错误信息
     */
    @SerializedName("text")
    private String text;
    // 地址信息
    @SerializedName("delivery_info")
    private ParentAddressInfo deliveryInfo;

    // 剩余库存
    @SerializedName("stock")
    private int stock;

    public MotivationExchangeCode getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    /**
     * Null when "delivery_info" is absent, so callers must check it before reading the address.
     */
    public ParentAddressInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public int getStock() {
        return stock;
    }
}
