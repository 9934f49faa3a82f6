/*
 * Wraps a single count of expired points, read by Gson from "expired_amount" and left at 0 when
 * that key is missing, with a getter and a setter.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ParentMotivationV1OrderExpiredPointsStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    // 过期数量
    @SerializedName("expired_amount")
    private long expiredAmount;

    public long getExpiredAmount() {
        return expiredAmount;
    }

    public void setExpiredAmount(long expiredAmount) {
        this.expiredAmount = expiredAmount;
    }
}
