/*
 * Summarizes one kind of point balance: its type, the current balance, the amount about to expire
 * and the expiry time. Gson fills the private fields. Only getBalance adds logic: it clamps the
 * value and lets a Robust patch answer first.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class ParentMotivationPointStatisticsStruct implements Serializable {
    private static final long serialVersionUID = 1L;
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("point_type")
    private MotivationPointType pointType;
    @SerializedName("balance")
    private int balance;
    @SerializedName("expiring_amount") // 即将过期的热力
    private int expiringAmount;
    @SerializedName("expiring_time")
    private long expiringTime;

    public int getBalance() {
        // If a patch registered in changeQuickRedirect supports this method, its boxed result is
        // returned instead of the code below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14009);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Clamps negative balances to zero, so a parsed -5 reads as 0 while 12 stays 12.
        return Math.max(0, balance);
    }

    public int getExpiringAmount() {
        return expiringAmount;
    }

    public long getExpiringTime() {
        return expiringTime;
    }

    public MotivationPointType getPointType() {
        return pointType;
    }
}
