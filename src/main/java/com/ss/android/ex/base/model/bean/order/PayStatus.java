/*
 * Enumerates order payment states and turns a state into Chinese display text. Gson maps the JSON
 * values "0" to "8" to the constants. The ORDER_* ints repeat codes 1 to 8 as compile-time
 * constants so they can serve as switch labels in getStatusStr.
 */
package com.ss.android.ex.base.model.bean.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 支付状态code
 */
public enum PayStatus {
    @SerializedName("0")
    PAY_UNKNOWN(0),     // 订单状态未知
    @SerializedName("1")
    PAY_SUCCESS(1),     // 交易成功
    @SerializedName("2")
    PAY_WAITTOPAY(2),   // 未支付，等待支付
    @SerializedName("3")
    PAY_PAYING(3),      // 支付中
    @SerializedName("4")
    PAY_FAIL(4),        // 支付失败
    @SerializedName("5")
    PAY_CLOSE(5),       // 交易关闭
    @SerializedName("6")
    PAY_CANCEL(6),      // 交易取消
    @SerializedName("7")
    PAY_REFUNDING(7),   // 退款中
    @SerializedName("8")
    PAY_REFUNDED(8);    // 已退款

    public static final int ORDER_SUCCESS = 1;
    public static final int ORDER_WAITING_FOR_PAY = 2;
    public static final int ORDER_PAYING = 3;
    public static final int ORDER_FAILED = 4;
    public static final int ORDER_CLOSED = 5;
    public static final int ORDER_CANCELED = 6;
    public static final int ORDER_REFUNDING = 7;
    public static final int ORDER_REFUNDED = 8;

    public static ChangeQuickRedirect changeQuickRedirect;

    int code;

    private PayStatus(int code) {
        this.code = code;
    }

    /**
     * Returns the label for this state. For example, PAY_WAITTOPAY (code 2) gives the pay-now
     * label, while PAY_UNKNOWN (code 0) falls to default and gets an empty string.
     */
    public String getStatusStr() {
        switch (code) {
            case ORDER_SUCCESS:
                return "已支付";
            case ORDER_WAITING_FOR_PAY:
                return "立即支付";
            case ORDER_PAYING:
                return "支付中";
            case ORDER_FAILED:
                return "交易失败";
            case ORDER_CLOSED:
                return "已关闭";
            case ORDER_CANCELED:
                return "已取消";
            case ORDER_REFUNDING:
                return "退款中";
            case ORDER_REFUNDED:
                return "已退款";
            default:
                break;
        }
        return "";
    }

    /**
     * Reads the same code against a second table, where codes 1 to 5 each have their own label. So
     * PAY_SUCCESS (1) yields the first label of this table, and codes 0 and 6 to 8 give an empty
     * string.
     */
    public String getBocStatusStr() {
        switch (code) {
            case 1:
                return "待付款（分期申请中）";
            case 2:
                return "待付款（分期审核中）";
            case 3:
                return "支付失败（分期审核失败）";
            case 4:
                return "交易成功（还款中）";
            case 5:
                return "交易成功";
            default:
                break;
        }
        return "";
    }
}
