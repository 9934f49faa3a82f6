/*
 * One payment record of an order, read from JSON by Gson. OrderInfo keeps a list of these, reads
 * payTime from each to build a JSON array, and checks the payStatus of the stage-1 record to learn
 * whether the first installment is paid. The getters and setters only read or write the public
 * fields, so direct field access and the accessors always see the same values. The one computed
 * value, getShowPayFee, formats payFee through NumberUtils.
 */
package com.ss.android.ex.base.model.bean.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.utils.NumberUtils;

import java.io.Serializable;

/**
 * 订单支付记录
 */
public class OrderPayInfo implements Serializable {
    /**
     * Static, so neither Java serialization nor Gson's default settings include it with the
     * record's data. PatchProxy.proxy in getShowPayFee is passed this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    /**
     * pay_order_id
     * 客户支付时生成的订单ID
     */
    @SerializedName("pay_order_id")
    public long payOrderId;

    @SerializedName("pay_order_id_str")
    public String payOrderIdStr;
    /**
     * pay_status
     * 客户订单支付的状态
     */
    @SerializedName("pay_status")
    public PayStatus payStatus;

    // 支付渠道
    @SerializedName("pay_way")
    public PayWay payWay;

    /**
     * channel_order_no
     * 该订单在渠道方的订单号
     */
    @SerializedName("channel_order_no")
    public String channelOrderNo;

    //订单ID
    @SerializedName("order_id")
    public long orderId;

	@SerializedName("order_id_str")
	public String orderIdStr;

    //支付阶段
    @SerializedName("stage_id")
    public int stageId;

    @SerializedName("currency")
    public String currency;

    /**
     * An integer amount that is formatted as text only through getShowPayFee.
     */
    @SerializedName("pay_fee")
    public int payFee;


    /**
     * pay_deadline
     * 客户支付卡支成功的最后时间
     */
    @SerializedName("pay_deadline")
    public long payDeadline;

    /**
     * Left at 0 when pay_time is missing from the JSON, and OrderInfo.getOrderPayTimeForProtocol
     * copies that 0 into its array.
     */
    @SerializedName("pay_time")
    public long payTime;

    @SerializedName("pay_url")
    public String payUrl;



    public long getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(long payOrderId) {
        this.payOrderId = payOrderId;
    }

    public PayStatus getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(PayStatus payStatus) {
        this.payStatus = payStatus;
    }

    public PayWay getPayWay() {
        return payWay;
    }

    public void setPayWay(PayWay payWay) {
        this.payWay = payWay;
    }

    public String getChannelOrderNo() {
        return channelOrderNo;
    }

    public void setChannelOrderNo(String channelOrderNo) {
        this.channelOrderNo = channelOrderNo;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * OrderInfo.isFirstPayInstallmentPaied reads stageId directly, not through this getter, so
     * this getter has no effect on that check.
     */
    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getPayFee() {
        return payFee;
    }

    public void setPayFee(int payFee) {
        this.payFee = payFee;
    }

    public long getPayDeadline() {
        return payDeadline;
    }

    public void setPayDeadline(long payDeadline) {
        this.payDeadline = payDeadline;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getPayOrderIdStr() {
        return payOrderIdStr;
    }

    public void setPayOrderIdStr(String payOrderIdStr) {
        this.payOrderIdStr = payOrderIdStr;
    }

    public String getOrderIdStr() {
        return orderIdStr;
    }

    public void setOrderIdStr(String orderIdStr) {
        this.orderIdStr = orderIdStr;
    }

    public String getShowPayFee() {
        // Returns the text NumberUtils.formatCentsAsString builds from payFee, unless the
        // PatchProxy result is supported, in which case that result is returned instead.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14032);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return NumberUtils.formatCentsAsString(payFee);
    }
}
