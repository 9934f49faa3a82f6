/*
 * Wraps one AntInstallmentItem as a selectable installment option and turns the item's integer
 * amounts into doubles divided by 100 and its fee rate into a percentage. The selection flag lives
 * only here, not in the item, and starts false. The item reference is final and set once in the
 * constructor, and the getters read it on every call.
 */
package com.ss.android.ex.base.model.bean.order;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class AntInstallmentBean implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    private boolean mSelected = false;

    private final AntInstallmentItem mData;

    public AntInstallmentBean(AntInstallmentItem data) {
        mData = data;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public double getTotalAmountPerPeriod() {
        // The * 1.0 forces floating-point division: 12345 gives 123.45, where plain long division
        // would give 123.
        return mData.eachPrinAndFee * 1.0 / 100;
    }

    public int getPeriod() {
        return mData.num;
    }

    public double getFeePerPeriod() {
        return mData.eachFee * 1.0 / 100;
    }

    public double getFeeRate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14016);
        if (proxyResult.isSupported) {
            return (double) proxyResult.result;
        }
        // Parses the rate strictly and scales it, so "0.015" gives 1.5. Unlike isFeeValid, there
        // is no fallback for a non-numeric rate.
        return Double.parseDouble(mData.feeRate) * 100;
    }

    public boolean isFeeFree() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14017);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // A null item yields false here, before the item's own check runs.
        return mData != null && mData.isFeeFree();
    }
}
