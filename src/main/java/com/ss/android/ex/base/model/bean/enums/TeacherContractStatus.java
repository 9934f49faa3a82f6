/*
 * Maps contract states to the JSON strings "0" through "6", which match each constant's ordinal.
 * Gson matches by annotation, not by position, so reordering the constants would not change the
 * wire values.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TeacherContractStatus {
    @SerializedName("0")
    CONTRACT_INITIALED(0), // 初始化

    @SerializedName("1")
    UNSIGNED(1), // 待签署

    @SerializedName("2")
    SIGNING(2), // 签署中

    @SerializedName("3")
    SIGNED(3), // 已签约

    @SerializedName("4")
    TO_VERIFY(4), // 待审核

    @SerializedName("5")
    VERIFY_FAILED(5), // 审批不通过

    @SerializedName("6")
    MODIFY_TO_VERIFY(6); // 修改待审核


    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TeacherContractStatus(int code) {
        this.code = code;
    }
}
