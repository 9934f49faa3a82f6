/*
 * Holds one installment plan read from JSON: the amount and fee per period, the number of periods,
 * and the fee rate as a string. isValid accepts a plan only with a positive period count,
 * non-negative amounts and a non-negative parsed rate, and isFeeFree tests for a rate of exactly
 * zero. Each check first calls PatchProxy.proxy and returns its result whenever isSupported is
 * set.
 */
package com.ss.android.ex.base.model.bean.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.utils.NumberUtils;

import java.io.Serializable;

public class AntInstallmentItem implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 每期还款总额
    @SerializedName("each_prin_and_fee")
    public long eachPrinAndFee;

    // 每期还款总额中的手续费
    @SerializedName("each_fee")
    public long eachFee;

    // 总期数
    @SerializedName("num")
    public int num;

    /**
     * Parsed on demand. Because -1.0 is passed as the fallback to parseDoubleOrDefault, any rate
     * that yields the fallback fails both isFeeValid and isFeeFree.
     */
    @SerializedName("fee_rate")
    public String feeRate;

    public boolean isValid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14018);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return num > 0 && eachPrinAndFee >= 0 && isFeeValid() && eachFee >= 0;
    }

    public boolean isFeeValid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14019);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return NumberUtils.parseDoubleOrDefault(feeRate, -1.0) >= 0;
    }

    public boolean isFeeFree() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14020);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return NumberUtils.parseDoubleOrDefault(feeRate, -1.0) == 0;
    }
}
