/*
 * Withdrawal status values that Gson reads from the strings "0" to "7", with each constant storing
 * the same number in its code field.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Desc: 后管提现状态(0:生成中  1:已生成  2:OA提交中  3:OA已提交 4:OA撤销中 5:OA已撤销
 *                    6.流程结束 7.OA提交失败)
 */

public enum  AdminWithdrawStatus {
    @SerializedName("0")
    ADMINWITH_GENERATING(0),
    @SerializedName("1")
    ADMINWITH_GENERATED(1),
    @SerializedName("2")
    ADMINWITH_OA_SUBMITING(2),
    @SerializedName("3")
    ADMINWITH_OA_SUBMITED(3),
    @SerializedName("4")
    ADMINWITH_CANCELING(4),
    @SerializedName("5")
    ADMINWITH_CANCELED(5),
    @SerializedName("6")
    ADMINWITH_OVER(6),
    @SerializedName("7")
    ADMINWITH_OA_FAILED(7);

    public static ChangeQuickRedirect changeQuickRedirect;

    AdminWithdrawStatus(int code){
        this.code = code;
    }
    /**
     * This field is package-private and has no getter, so only code in this package can read it.
     */
    int code;
}
