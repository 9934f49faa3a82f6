/*
 * Enumerates payment channels whose Gson names equal their codes, so a JSON value of 11 or "11"
 * becomes ALIPAY_APP. A value with no matching name, such as 3, deserializes to null.
 */
package com.ss.android.ex.base.model.bean.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum PayWay {
    @SerializedName("0")
    UNKNOWN(0),     // 未知方式
    @SerializedName("1")
    WEIXIN_APP(1),  // 微信app支付
    @SerializedName("2")
    WEIXIN_MP(2),   // 微信小程序支付
    @SerializedName("11")
    ALIPAY_APP(11),  // 支付宝APP支付
    @SerializedName("12")
    ALIPAY_WAP(12),  // 支付宝WAP支付
    @SerializedName("21")
    CMBPAY_PC(21),   // 招商银行PC支付
    @SerializedName("22")
    CMBPAY_H5(22),   // 招商银行H5支付
    @SerializedName("31")
    FXJPAY_ZY(31),
    @SerializedName("99")
    FREE(99),          // 无需支付（0元单）
    @SerializedName("100")
    APPLE(100);        // 苹果支付

    public static ChangeQuickRedirect changeQuickRedirect;

    int code;

    private PayWay(int code) {
        this.code = code;
    }
}
